package com.fentenex.parking.module.apibean

/**
 * Holds four mutable strings: head_img, username, sex and address.
 */
data class RequestUserInfo(
        var head_img: String,
        var username: String,
        var sex: String,
        var address: String
        )
