/*
 * Immutable record for one park entry, with charge time settings, image list and parking space
 * usage.
 */
package com.fentenex.parking.module.apibean

/**
 * Coordinates, counts and distance are strings, so callers must parse them; distance_from_me is an
 * Int in ParkId.
 */
data class ParkListBean(
    val charge_time_set: List<ChargeTimeSet>,
    val charging_pile_num: String,
    val company_id: String,
    val distance_from_me: String,
    val is_favourite_park: String,
    val fee_time: String,
    val id: String,
    val latitude: String,
    val longitude: String,
    val name: String,
    val park_area_id: String,
    val park_img: List<String>,
    val parking_space_usage: ParkingSpaceUsage,
    val parking_spaces_num: String,
    val pid: String,
    val position: String,
    val status: String
)
