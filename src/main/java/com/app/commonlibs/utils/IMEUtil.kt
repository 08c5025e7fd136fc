package com.app.commonlibs.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.inputmethod.InputMethodManager

/**
 * The commonlibs soft-keyboard helper.
 * BaseActivity hides a keyboard still open on the current screen when a screen resumes.
 */
object IMEUtil {

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window
     * (a navigation bar alone covers much less).
     */
    fun isSysKeyboardVisiable(activity: Activity?): Boolean {
        if (activity == null) return false
        val rootView = activity.window.decorView
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val covered = rootView.height - rect.bottom
        return covered > rootView.height / 4
    }

    fun hideIme(activity: Activity?) {
        if (activity == null) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus ?: activity.window.decorView
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
