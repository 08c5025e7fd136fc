package com.fentenex.parking.bean

/**
 * One car series of getcartype (issue 3: missing from the first commit): its id, name and logo URL.
 */
data class CarListBean(
        val id: String,
        val name: String,
        val img_path: String
)
