package com.fentenex.parking.module.apibean

/**
 * One recharge entry; only id is an Int, so amount and all timestamps stay unparsed Strings.
 */
data class RechargeListBean(
    val amount: String,
    val created_at: String,
    val id: Int,
    val order_no: String,
    val pay_time: String,
    val title: String,
    val transaction_id: String,
    val type: String,
    val updated_at: String,
    val user_id: String
)
