package com.app.commonlibs.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * The commonlibs file helper.
 * compressFile shrinks a picked photo before upload: scaled down by powers of two until its longer side
 * is at most MAX_SIDE pixels, saved as a JPEG in the cache folder. A file that is no image comes back as is.
 */
object FileUtils {
    private const val MAX_SIDE = 1280
    private const val QUALITY = 80

    fun compressFile(context: Context, path: String): File {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return File(path)
        val out = File(context.cacheDir, "compress_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return out
    }
}
