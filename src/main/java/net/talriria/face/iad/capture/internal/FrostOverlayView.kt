/*
 * Draws a frost layer over the whole view except the shapes a draw listener paints. Each onDraw
 * first shows the bitmap composed on the previous pass. It then rebuilds that bitmap: it clears
 * it, lets onDrawListener draw, and lays frostPaint on top. SRC_OUT keeps the frost only where
 * nothing was drawn, so drawn shapes stay clear. The other listener reports the measured size.
 */
package net.talriria.face.iad.capture.internal

import android.annotation.SuppressLint
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.graphics.createBitmap
import net.talriria.face.iad.capture.activity.FaceIadActivity

@SuppressLint("ViewConstructor")
internal class FrostOverlayView @JvmOverloads constructor(
    activity: FaceIadActivity,
    attrs: AttributeSet? = null,
    // Ignored: the view is always created with the default style
    defStyleAttr: Int = 0,
) : View(activity, attrs, 0) {

    /**
     * These are created lazily from width and height on their first use in onDraw. They keep that
     * size afterwards.
     */
    private val bitmap by lazy { createBitmap(width, height) }
    private val bitmapRect by lazy { Rect(0, 0, width, height) }
    private val compositeCanvas by lazy { Canvas(bitmap) }

    private val maskPaint = Paint().apply {
        color = Color.TRANSPARENT
        style = Paint.Style.FILL
    }

    var frostiness: Float = 0.5f
        set(@FloatRange(from = 0.0, to = 1.0) value) {
            field = value
            // Alpha is truncated, e.g. 0.5 gives 127.
            frostPaint.alpha = (255 * value).toInt()
            invalidate()
        }

    @get:ColorInt
    var frostColor: Int = Color.GRAY
        set(@ColorInt value) {
            field = value
            frostPaint.color = value
            // Setting the color also resets the alpha, so the frostiness is applied again
            frostPaint.alpha = (255 * frostiness).toInt()
            invalidate()
        }

    private val frostPaint = Paint().apply {
        color = frostColor
        alpha = (255 * frostiness).toInt()
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    var onDrawListener: DrawListener? = null
        set(value) {
            field = value
            invalidate()
        }

    var onMeasuredSizeListener: MeasuredSizeListener? = null
        set(value) {
            field = value
            // Requesting layout makes onMeasure run again and report the size to the new listener.
            requestLayout()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawPaint(maskPaint)
        // The bitmap drawn here was composed on the previous pass, so each change shows one frame
        // late.
        canvas.drawBitmap(bitmap, null, bitmapRect, null)

        compositeCanvas.drawColor(Color.TRANSPARENT, BlendMode.CLEAR)
        compositeCanvas.drawPaint(maskPaint)
        onDrawListener?.onDraw(compositeCanvas)
        // SRC_OUT keeps frost only where the listener left the bitmap transparent.
        compositeCanvas.drawPaint(frostPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These are the raw spec sizes, not the measured dimensions; for an AT_MOST spec this is
        // the upper bound.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        onMeasuredSizeListener?.onMeasured(width, height)
    }
}
