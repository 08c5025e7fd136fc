/*
 * Holds four token fields, all strings, so expires_in is text rather than a number.
 */
package com.fentenex.parking.module.apibean

data class ResultToken(
    val access_token: String,
    val expires_in: String,
    val refresh_token: String,
    val token_type: String
)
