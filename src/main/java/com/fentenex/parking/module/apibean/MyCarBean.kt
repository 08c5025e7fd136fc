/*
 * Holds one car record as immutable text fields, plus a mutable isSc flag that defaults to false.
 */
package com.fentenex.parking.module.apibean

data class MyCarBean(
    val car_type_id: String,
    val created_at: String,
    val id: String,
    val licence_plate_id: String,
    val status: String,
    val updated_at: String,
    val user_id: String,
    val brand : String,
    var isSc :Boolean = false
)
