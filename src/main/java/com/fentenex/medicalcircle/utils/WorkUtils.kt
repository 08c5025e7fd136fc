/*
 * Small extensions shared by the app: a logger tagged with the caller's class name, a stored token
 * read from SPUtil, and a boolean pair for setting or reading whether a View is visible.
 */
package com.fentenex.medicalcircle.utils

import android.content.Context
import android.util.Log
import android.view.View
import com.app.commonlibs.utils.SPUtil

/**
 * Log
 */
fun Any.log(msg: String) {
    // The tag is the runtime class's simple name, and every message goes out at error level.
    Log.e(this.javaClass.simpleName, msg)
}

/**
 * Re-reads the "TOKEN" entry through SPUtil on each access, so no value is cached here.
 */
val Context.token: String
    get() = SPUtil.getString(this, "TOKEN")

/**
 * View
 */
fun View.isShow(b: Boolean) {
    // False gives GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
    if (b)
        visibility = View.VISIBLE
    else
        visibility = View.GONE
}

val View.isShow: Boolean
    /**
     * Renames the Java getter to getIsShow; INVISIBLE and GONE both read as false.
     */
    @JvmName("getIsShow")
    get() = visibility == View.VISIBLE
