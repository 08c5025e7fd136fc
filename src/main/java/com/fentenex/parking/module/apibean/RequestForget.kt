package com.fentenex.parking.module.apibean

/**
 * 忘记密码
 */
data class RequestForget(
    var mobile: String,
    var code: String,
    var password: String
    )
