/*
 * Immutable record of entry and exit details; every field is a String except licence_plate_id.
 */
package com.fentenex.parking.module.apibean

data class ParkOrderId(
    val enter_at: String,
    val enter_img: String,
    val is_leave: String,
    val park_date_format_length: String,
    val leave_at: String,
    val is_new_energy: String,
    val licence_plate_id: LicencePlateId
)
