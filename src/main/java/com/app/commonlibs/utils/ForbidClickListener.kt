package com.app.commonlibs.utils

import android.os.SystemClock
import android.view.View

/**
 * The commonlibs click listener that drops repeated clicks.
 * A click within MIN_CLICK_DELAY_TIME of the last one passed on is dropped; the rest go to forbidClick.
 * The time is SystemClock's, which Robolectric's clock drives.
 */
abstract class ForbidClickListener : View.OnClickListener {
    private var lastClickTime = 0L
    private var clicked = false

    abstract fun forbidClick(v: View?)

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (!clicked || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            clicked = true
            lastClickTime = now
            forbidClick(v)
        }
    }

    companion object {
        const val MIN_CLICK_DELAY_TIME = 1000L
    }
}
