package com.fentenex.parking.bean

/**
 * Reply of getcartype (issue 3: missing from the first commit): the car brands grouped by initial.
 */
data class CarTypeModel(
        val list: List<Carlist>
)
