/*
 * Pairs a mobile string with a type string, both mutable.
 */
package com.fentenex.parking.module.apibean

data class RequestSendCode(
        var mobile: String,
        var type: String
        )
