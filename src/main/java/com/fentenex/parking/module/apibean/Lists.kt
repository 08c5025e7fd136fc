/*
 * Describes one entry by category, path, extension, image url, name, size, status and timestamps;
 * timestamps stay unparsed strings.
 */
package com.fentenex.parking.module.apibean

data class Lists(
    val category_id: Int,
    val created_at: String,
    val extension: String,
    val full_path: String,
    val id: Int,
    val img_url: String,
    val name: String,
    val size: Int,
    val status: Int,
    val updated_at: String
)
