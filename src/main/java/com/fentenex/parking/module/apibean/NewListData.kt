/*
 * Wraps a batch of NewListDataBean entries with its page and total counts as integers.
 */
package com.fentenex.parking.module.apibean

data class NewListData(
    val list: List<NewListDataBean>,
    val pages: Int,
    val total: Int
)
