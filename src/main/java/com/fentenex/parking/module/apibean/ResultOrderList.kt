/*
 * Holds ResultOrderListBean entries and a page count, but carries no total count.
 */
package com.fentenex.parking.module.apibean

data class ResultOrderList(
    val list: List<ResultOrderListBean>,
    val pages: Int
)
