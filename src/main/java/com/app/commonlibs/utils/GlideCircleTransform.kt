/*
 * Cuts the incoming bitmap to its centred square, then paints that square as an anti-aliased
 * circle onto a bitmap taken from Glide's pool, or a new one when the pool has none.
 */
package com.app.commonlibs.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * The commonlibs Glide 3 transformation for round images:
 * the centred square of the bitmap, cut to a circle (setCircleUrl, setHeadLogo).
 */
class GlideCircleTransform(context: Context) : BitmapTransformation(context) {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The shorter side sets the square's size. For example, 300×200 gives size 200, x 50 and y
        // 0, so 50 pixels are cut from each side.
        val size = Math.min(toTransform.width, toTransform.height)
        val x = (toTransform.width - size) / 2
        val y = (toTransform.height - size) / 2
        val squared = Bitmap.createBitmap(toTransform, x, y, size, size)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val r = size / 2f
        Canvas(result).drawCircle(r, r, r, paint)
        return result
    }

    /**
     * Glide 3 uses this id in its cache key. It holds no parameters, so all instances share one
     * id.
     */
    override fun getId(): String = javaClass.name
}
