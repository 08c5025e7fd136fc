package com.fentenex.parking.module.apibean

/**
 * Reply of getuserInfo. sex "1" is female; finance is the
 * balance; is_secret_free "0" means secret-free payment is off.
 */
data class ResultUserInfo(
        val head_img: String,
        val head_img_id: String,
        val username: String,
        val sex: String,
        val address: String,
        val finance: String,
        val is_secret_free: String
)
