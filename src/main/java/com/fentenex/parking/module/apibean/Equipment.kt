/*
 * Wraps a list of Equipmentbean entries in a single object.
 */
package com.fentenex.parking.module.apibean

data class Equipment(
    val list: List<Equipmentbean>
)
