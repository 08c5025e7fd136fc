package com.fentenex.parking.bean

/**
 * One initial's group of getcartype (issue 3: missing from the first commit) with its series.
 */
data class Carlist(
        val initials: String,
        val children_list: List<CarListBean>
)
