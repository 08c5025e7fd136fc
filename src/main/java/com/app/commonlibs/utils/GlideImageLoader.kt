/*
 * Adapts the banner library's image loader to the project's setUrl extension, so banner slides
 * load their images through it.
 */
package com.app.commonlibs.utils

import android.content.Context
import android.widget.ImageView
import com.fentenex.medicalcircle.utils.setUrl
import com.youth.banner.loader.ImageLoader

/**
 * Banner 支持Glide 加载图片
 */
class GlideImageLoader : ImageLoader() {
   override fun   displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        // A null image view is skipped, and the path is passed on whatever its type.
        imageView?.setUrl(path)
    }
}
