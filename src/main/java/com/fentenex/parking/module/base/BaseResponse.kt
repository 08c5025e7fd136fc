package com.fentenex.parking.module.base

/**
 * The backend's reply envelope: every ApiServer call but getToken answers
 * {"code": "...", "msg": "...", "data": ...}; code "200" is success.
 * T is covariant so a BaseObserver<Any?> (or <X?>) can subscribe to a stream of BaseResponse<X>.
 */
data class BaseResponse<out T>(
        val code: String,
        val msg: String,
        val data: T?
)
