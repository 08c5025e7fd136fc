/*
 * Holds one history record that nests a ParkId and a ParkOrderId, with every other field,
 * including amount and id, kept as a string.
 */
package com.fentenex.parking.module.apibean

data class Historybean(
    val amount: String,
    val created_at: String,
    val id: String,
    val is_pay: String,
    val order_no: String,
    val park_id: ParkId,
    val park_order_id: ParkOrderId,
    val pay_time: String,
    val pay_type: String,
    val updated_at: String,
    val user_id: String,
    val leave_at: String
)
