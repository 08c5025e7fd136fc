/*
 * Read-only list of MyCarBean items, with pages and total kept as strings.
 */
package com.fentenex.parking.module.apibean

data class ResultAllmyCar(
    val list: List<MyCarBean>,
    val pages: String,
    val total: String
)
