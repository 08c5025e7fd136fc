package com.fentenex.parking

import android.app.Activity
import java.util.Stack

/**
 * The app's activity stack. BaseActivity adds each activity
 * on create and removes it on destroy; login, logout and password reset clear the stack with
 * finishAllActivity().
 */
class AppManage private constructor() {
    private val activities = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** The most recently created activity still open, or null when there is none. */
    fun currentActivity(): Activity? = if (activities.isEmpty()) null else activities.lastElement()

    fun finishAllActivity() {
        for (activity in ArrayList(activities)) activity.finish()
        activities.clear()
    }

    companion object {
        @JvmField
        val INSTANT = AppManage()
    }
}
