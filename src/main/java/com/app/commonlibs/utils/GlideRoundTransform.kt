/*
 * Paints the whole bitmap through a clamped shader as an anti-aliased rounded rectangle of the
 * same size. The target is a bitmap taken from Glide's pool, or a new one when the pool has none.
 */
package com.app.commonlibs.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * The commonlibs Glide 3 transformation for rounded corners:
 * the bitmap with its corners rounded by dp density-independent pixels (setRoundUrl).
 */
class GlideRoundTransform(context: Context, dp: Int) : BitmapTransformation(context) {
    /**
     * This is the corner radius in pixels, from dp times the screen density. For example, dp 4 on
     * a density-2.0 screen gives 8f.
     */
    private val radius = context.resources.displayMetrics.density * dp

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val rect = RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat())
        Canvas(result).drawRoundRect(rect, radius, radius, paint)
        return result
    }

    /**
     * The radius is part of the cache id, so transformations with different corner sizes never
     * share a cached result.
     */
    override fun getId(): String = javaClass.name + radius
}
