/*
 * Immutable record of a park's name, position, images and integer distance.
 */
package com.fentenex.parking.module.apibean

data class ParkId(
    val distance_from_me: Int,
    val name: String,
    val park_img: List<String>,
    val position: String
)
