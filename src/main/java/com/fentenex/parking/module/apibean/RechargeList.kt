package com.fentenex.parking.module.apibean

/**
 * Wraps a RechargeListBean list with Int pages and total plus a String finance value.
 */
data class RechargeList(
    val list: List<RechargeListBean>,
    val pages: Int,
    val total: Int,
    val finance: String
)
