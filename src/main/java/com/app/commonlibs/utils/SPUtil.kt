/*
 * Reads and writes booleans, ints and strings in one private preferences file, fetched again from
 * the given context on each call. Each put uses apply, which updates memory at once and writes to
 * disk later.
 */
package com.app.commonlibs.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The commonlibs SharedPreferences wrapper.
 * Unset keys read as false, 0 and "".
 */
object SPUtil {
    /**
     * Every getter and put uses this one name, so all keys share one namespace.
     */
    private const val FILE_NAME = "commonlibs_sp"

    private fun sp(context: Context): SharedPreferences =
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String): Boolean = sp(context).getBoolean(key, false)

    fun getInt(context: Context, key: String): Int = sp(context).getInt(key, 0)

    fun getString(context: Context, key: String): String = sp(context).getString(key, "") ?: ""

    fun put(context: Context, key: String, value: Boolean) {
        sp(context).edit().putBoolean(key, value).apply()
    }

    fun put(context: Context, key: String, value: Int) {
        sp(context).edit().putInt(key, value).apply()
    }

    fun put(context: Context, key: String, value: String) {
        sp(context).edit().putString(key, value).apply()
    }
}
