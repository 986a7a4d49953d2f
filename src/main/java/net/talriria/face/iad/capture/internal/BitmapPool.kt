/*
 * Reuses bitmaps. obtain removes and returns a pooled bitmap that matches width, height and
 * config, or allocates a new one if none matches. close recycles and empties the pool.
 */
package net.talriria.face.iad.capture.internal

import android.graphics.Bitmap

internal class BitmapPool : AutoCloseable {

    val bitmaps = ArrayList<Bitmap>()

    fun obtain(width: Int, height: Int, bitmapConfig: Bitmap.Config): Bitmap {
        val existing = bitmaps.find { it.width == width && it.height == height && it.config == bitmapConfig }
        return existing?.let {
            bitmaps.remove(it)
            it
        } ?: Bitmap.createBitmap(width, height, bitmapConfig)
    }

    override fun close() {
        bitmaps.forEach(Bitmap::recycle)
        bitmaps.clear()
    }
}
