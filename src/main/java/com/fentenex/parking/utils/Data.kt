/*
 * Immutable record of seven string fields, compared and copied by value.
 */
package com.fentenex.parking.utils

data class Data(
    val appid: String,
    val noncestr: String,
    val packages: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
