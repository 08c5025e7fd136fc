package com.fentenex.parking.bean

/**
 * One initial's group of getcartype with its series.
 */
data class Carlist(
        val initials: String,
        val children_list: List<CarListBean>
)
