package com.fentenex.parking.bean

/**
 * Reply of getcartype: the car brands grouped by initial.
 */
data class CarTypeModel(
        val list: List<Carlist>
)
