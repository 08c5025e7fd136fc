/*
 * Holds one order entry's fields, mostly strings, with booleans for the two flags.
 */
package com.fentenex.parking.module.apibean

data class ResultOrderListBean(
    val id: String,
    val enter_at: String,
    val enter_img: String,
    val going_order: Boolean,
    val is_new_energy: Boolean,
    val licence_plate_id: String,
    val park_date_format_length: String,
    val park_name: String,
    val park_time_length: Int,
    val price: Price,
    val total_price: String
)
