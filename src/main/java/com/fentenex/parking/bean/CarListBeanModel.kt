package com.fentenex.parking.bean

/**
 * A car-series row of SelCarLogoActivity's list: the series
 * with its running row index and whether the user has picked it.
 */
data class CarListBeanModel(
        val img_path: String,
        val name: String,
        val id: String,
        val position: Int,
        var isCheck: Boolean
)
