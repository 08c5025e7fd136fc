/*
 * Holds a list of Historybean entries with integer page and total counts.
 */
package com.fentenex.parking.module.apibean

data class ResultHistory(
    val list: List<Historybean>,
    val pages: Int,
    val total: Int
)
