/*
 * Holds one location record as immutable text fields, including the timezone offset.
 */
package com.fentenex.parking.module.apibean

data class Location(
    val country: String,
    val id: String,
    val name: String,
    val path: String,
    val timezone: String,
    val timezone_offset: String
)
