package com.fentenex.parking.module.apibean

/**
 * Reply of getuserInfo. sex "1" is female; finance is the
 * balance; is_secret_free "0" means secret-free payment is off; mobile is the account's phone.
 */
data class ResultUserInfo(
        val head_img: String,
        val head_img_id: String,
        val username: String,
        val sex: String,
        val address: String,
        val finance: String,
        val is_secret_free: String,
        val mobile: String
)
