package com.alveria.util

import android.graphics.Bitmap

/** A fast box blur for camera frames. */
object BlurUtils {

    /**
     * Blurs [source] with a box of [radius] pixels each way (one horizontal and one vertical pass);
     * with [canReuseInBitmap] a mutable source is blurred in place, else a copy is.
     */
    @JvmStatic
    fun fastBlur(source: Bitmap?, radius: Int, canReuseInBitmap: Boolean): Bitmap? {
        if (source == null || radius < 1) return source
        val bitmap = if (canReuseInBitmap && source.isMutable) source
            else source.copy(source.config ?: Bitmap.Config.ARGB_8888, true) ?: return null
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val out = IntArray(w * h)
        blurPass(pixels, out, w, h, radius, 1, w)
        blurPass(out, pixels, h, w, radius, w, 1)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** Averages [radius] pixels each side along lines of [len] pixels (step [step]), [lines] lines [lineStep] apart. */
    private fun blurPass(src: IntArray, dst: IntArray, len: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until len) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                for (k in maxOf(0, i - radius)..minOf(len - 1, i + radius)) {
                    val p = src[base + k * step]
                    a += p ushr 24; r += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff; n++
                }
                dst[base + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
