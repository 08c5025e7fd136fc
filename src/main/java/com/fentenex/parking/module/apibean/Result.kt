/*
 * Read-only holder combining last_update text with Location and Now values.
 */
package com.fentenex.parking.module.apibean

data class Result(
    val last_update: String,
    val location: Location,
    val now: Now
)
