package com.fentenex.parking.module.apibean

/**
 * Price with its start and end times, all Strings with no enforced format.
 */
data class Price(
    val end_time: String,
    val fee_time: String,
    val price: String,
    val start_time: String
)
