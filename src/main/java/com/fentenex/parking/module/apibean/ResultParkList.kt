/*
 * Holds ParkListBean entries with integer page and total counts.
 */
package com.fentenex.parking.module.apibean

data class ResultParkList(
    val list: List<ParkListBean>,
    val pages: Int,
    val total: Int
)
