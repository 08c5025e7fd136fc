/*
 * Holds one priced time range, with its start, end and price all kept as plain strings.
 */
package com.fentenex.parking.module.apibean

data class ChargeTimeSet(
    val end_time: String,
    val price: String,
    val start_time: String
)
