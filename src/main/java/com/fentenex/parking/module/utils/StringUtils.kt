/*
 * Builds a year/month-prefixed, millisecond-stamped .jpg file name from the current clock.
 */
package com.fentenex.parking.module.utils

import java.text.SimpleDateFormat

fun Any.dateFormat(): String {
    val sdf = SimpleDateFormat("yyyy/MM/")
    return sdf.format(System.currentTimeMillis()) + System.currentTimeMillis() + ".jpg"
}
