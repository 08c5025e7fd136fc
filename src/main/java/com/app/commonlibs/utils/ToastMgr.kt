package com.app.commonlibs.utils

import android.content.Context
import android.widget.Toast

/**
 * The commonlibs toast helper.
 * App calls init once with the application context; show then works from any screen or presenter.
 */
object ToastMgr {
    private lateinit var mContext: Context

    fun init(context: Context) {
        mContext = context.applicationContext
    }

    fun show(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }
}
