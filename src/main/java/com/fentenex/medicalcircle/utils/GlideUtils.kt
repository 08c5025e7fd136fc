/*
 * Kotlin extension functions on ImageView that load an image with Glide into the view. Each one
 * starts a request bound to the view's context, optionally adds a transform or size override, and
 * targets the receiver view, so callers only pass the source.
 */
package com.fentenex.medicalcircle.utils

import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.app.commonlibs.R
import com.app.commonlibs.utils.GlideCircleTransform
import com.app.commonlibs.utils.GlideRoundTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

fun ImageView.setUrl(url: String) {
    Glide.with(context)
            .load(url)
            .into(this)
}


/**
 * Accepts any Glide model, such as a Uri, File or resource id; a non-null String argument resolves
 * to the String overload at compile time.
 */
fun ImageView.setUrl(url: Any?) {
    Glide.with(context)
            .load(url)
            .into(this)
}

/**
 * CenterCrop runs before the rounding transform, so corners are cut from the already cropped
 * bitmap; 8 is handed to GlideRoundTransform unchanged.
 */
fun ImageView.setRoundUrl(url: String) {
    Glide.with(context)
            .load(url)
            .transform(CenterCrop(context), GlideRoundTransform(context, 8))
            .into(this)
}
fun ImageView.setCircleUrl(url: String) {
    Glide.with(context)
            .load(url)
            .transform(CenterCrop(context), GlideCircleTransform(context))
            .into(this)
}


/**
 * Asks Glide to decode to a 2048 by 800 pixel target instead of the view's measured size.
 */
fun ImageView.setSizeUrl(url: String) {
    Glide.with(context)
            .load(url)
            .override(2048, 800)
            .into(this)
}

/**
 * Loads a fixed drawable from the common library's resources and crops it into a circle, so it
 * needs no argument.
 */
fun ImageView.setHeadLogo() {
    Glide.with(context)
            .load(R.drawable.next)
            .transform(CenterCrop(context), GlideCircleTransform(context))
            .into(this)
}

fun ImageView.setDrawableIcon(@DrawableRes res:Int){
    Glide.with(context)
            .load(res)
            .into(this)
}
