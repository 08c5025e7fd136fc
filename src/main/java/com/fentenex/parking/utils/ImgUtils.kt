/*
 * ImageView extension functions that pick an icon drawable or a tint for the current theme. Each
 * call reads the THEMETYPE integer from SPUtil with App.sContext and maps 0, 1 and 2 to blue, red
 * and green variants. For other values the icon functions fall back to the blue variant, while
 * setPngColor leaves the view untouched. setMrPngColor ignores the theme.
 */
package com.fentenex.parking.utils

import android.graphics.Color
import android.widget.ImageView

import com.app.commonlibs.utils.SPUtil
import com.fentenex.parking.R
import com.fentenex.parking.app.App

//勤讯图标
fun ImageView.setQxImgRes() {
    // The theme is read on every call, so a view set earlier keeps its old icon until the function
    // runs again after THEMETYPE changes.
    when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
        0 -> //蓝色
        {
            this.setImageResource(R.drawable.qx_on)
        }
        1 ->
//        红色
        {
            this.setImageResource(R.drawable.qx_on_red)
        }
        2 ->
//        绿色
        {
            this.setImageResource(R.drawable.qx_on_green)
        }
        else -> this.setImageResource(R.drawable.qx_on)


    }
}

//勋章图标
fun ImageView.setXzImgRes() {
    when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
        0 -> //蓝色
        {
            this.setImageResource(R.drawable.xz_on)
        }
        1 ->
//        红色
        {
            this.setImageResource(R.drawable.xz_on_red)
        }
        2 ->
//        绿色
        {
            this.setImageResource(R.drawable.xz_on_green)
        }
        else -> this.setImageResource(R.drawable.xz_on)

    }
}

//余额支付图标
fun ImageView.setYeZfImgRes() {
    // Same theme mapping as the icons above; only the drawables differ.
    when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
        0 -> //蓝色
        {
            this.setImageResource(R.drawable.yezf_on)
        }
        1 ->
//        红色
        {
            this.setImageResource(R.drawable.red_yezf_on)
        }
        2 ->
//        绿色
        {
            this.setImageResource(R.drawable.yezf_on_green)
        }
        else -> this.setImageResource(R.drawable.yezf_on)

    }
}

//支付方式勾选图标
fun ImageView.setZfXzImgRes() {
    when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
        0 -> //蓝色
        {
            this.setImageResource(R.drawable.ttlx_on)
        }
        1 ->
//        红色
        {
            this.setImageResource(R.drawable.red_xuanze_on)
        }
        2 ->
//        绿色
        {
            this.setImageResource(R.drawable.ttlx_on_green)
        }
        else -> this.setImageResource(R.drawable.ttlx_on)

    }
}

//统一处理标题栏返回按钮颜色
fun ImageView.setPngColor() {
    // Tints with setColorFilter instead of swapping drawables, so one resource serves all three
    // themes.
    when (SPUtil.getInt(App.sContext, "THEMETYPE")) {
        0 -> //蓝色
        {
            this.setColorFilter(Color.argb(255, 72, 114, 255))
        }
        1 ->
//        红色
        {
            this.setColorFilter(Color.argb(255, 237, 62, 55))
        }
        2 ->
//        绿色
        {
            this.setColorFilter(Color.argb(255, 49, 210, 147))
        }
        else -> {}

    }
}

//单一处理标题栏返回按钮颜色
fun ImageView.setMrPngColor() {
    // Always applies the same blue as theme 0 in setPngColor, whatever THEMETYPE holds.
    this.setColorFilter(Color.argb(255, 72, 114, 255))
}
