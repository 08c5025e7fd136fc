/*
 * ViewPager whose touch handling wraps both superclass handlers. An IllegalArgumentException
 * thrown there is logged and the event is reported as unhandled (false) instead of being
 * propagated.
 */
package com.app.commonlibs.witget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

class PhotoViewViewPager : ViewPager {

    /**
     * Both constructors assert a non-null context with !!.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Log.e("shen", "出错了")
            false
        }

    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Log.e("shen", "出错了")
            false
        }
    }
}
