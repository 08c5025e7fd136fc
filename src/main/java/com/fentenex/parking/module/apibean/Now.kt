/*
 * Pairs an integer code with a temperature and a text, both held as strings.
 */
package com.fentenex.parking.module.apibean

data class Now(
    val code: Int,
    val temperature: String,
    val text: String
)
