/*
 * Three counts held as Strings, so callers must parse them before doing arithmetic.
 */
package com.fentenex.parking.module.apibean

data class ParkingSpaceUsage(
    val unused_charge_count: String,
    val unused_space_count: String,
    val used_count: String
)
