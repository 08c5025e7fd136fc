package com.fentenex.parking.bean

/**
 * One car series of getcartype: its id, name and logo URL.
 */
data class CarListBean(
        val id: String,
        val name: String,
        val img_path: String
)
