/*
 * Parses JSON into the reified type's class; it is usable only within this file.
 */
package com.app.commonlibs.extension

import com.google.gson.Gson

private inline fun <reified T> Gson.fromJsonString(json: String?): T {
    return this.fromJson(json, T::class.java)
}
