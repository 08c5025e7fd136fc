/*
 * Holds one list entry; id is an Int, and every other field, including sort and status, is a
 * string.
 */
package com.fentenex.parking.module.apibean

data class NewListDataBean(
    val content: String,
    val created_at: String,
    val id: Int,
    val sort: String,
    val status: String,
    val title: String,
    val img_url : String,
    val updated_at: String
)
