/*
 * Holds one equipment record, where only id is numeric and the status and timestamps are strings.
 */
package com.fentenex.parking.module.apibean

data class Equipmentbean(
    val created_at: String,
    val id: Int,
    val name: String,
    val status: String,
    val updated_at: String
)
