/*
 * Holds the data for one payable item.
 */
package com.fentenex.parking.module.apibean

/**
 * Only position and ischeck can change after construction, and ischeck is false unless given.
 */
data class Childbean(
    val amount: String,
    val id: Int,
    val is_pay: String,
    val name: String,
    val pay_time: String,
    val week: String,
    var position:Int,
    var ischeck:Boolean=false
)
