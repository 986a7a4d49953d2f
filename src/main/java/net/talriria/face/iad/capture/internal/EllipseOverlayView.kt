/*
 * Draws a centred ellipse outline over the whole view and reports the oval's bounds to a listener.
 * The bounds are worked out in onMeasure from the measured size, the eccentricity and the stroke
 * width. Setting eccentricity or stroke width requests a new layout, so the bounds are recomputed
 * on the next measure pass. Setting the color only redraws. onDraw draws nothing until a measure
 * pass with non-zero size has produced bounds.
 */
package net.talriria.face.iad.capture.internal

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import kotlin.math.pow
import kotlin.math.sqrt
import net.talriria.face.iad.capture.activity.FaceIadActivity

internal class EllipseOverlayView @JvmOverloads constructor(
    context: FaceIadActivity, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, 0) {
    private val strokePaint = Paint()
    private val ellipseModel: Ellipse = EllipseFactory.create(0.0)
    /**
     * Null until the first measure pass with non-zero width and height, and onDraw skips drawing
     * while it is null.
     */
    private var ellipseBounds: RectF? = null
    private var ellipseListener: EllipseBoundsListener? = null

    /**
     * Models: listener for receiving ellipse view size change
     */
    var onEllipseBounds: EllipseBoundsListener?
        get() = ellipseListener
        set(listener) {
            // A listener set after layout is told the current bounds at once, with the stroke
            // width converted from dp to whole pixels.
            this.ellipseListener = listener
            ellipseBounds?.let {
                listener?.onBoundsChanged(it, (strokeWidth * resources.displayMetrics.density).toInt())
            }
        }
    var eccentricity: Double = 0.0
        set(ecc) {
            // A value outside 0..1 makes require throw IllegalArgumentException, and the old value
            // stays.
            require(ecc >= 0)
            require(ecc <= 1)
            field = ecc
            // Bounds depend on eccentricity and are only computed in onMeasure, so a layout
            // request is needed rather than a plain invalidate.
            requestLayout()
        }
    var strokeWidth: Int = 3 // in dp
        set(@Dimension width) {
            require(width >= 0)
            field = width
            // The pixel width is truncated: 3 dp at density 2.625 gives 7.875, which is stored as
            // 7.
            strokePaint.strokeWidth = (width * resources.displayMetrics.density).toInt().toFloat()
            requestLayout()
        }
    @get:ColorInt
    var strokeColor: Int = Color.RED
        set(@ColorInt color) {
            field = color
            strokePaint.color = color
            invalidate()
        }

    init {
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = (strokeWidth * resources.displayMetrics.density).toInt().toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val bounds = ellipseBounds ?: return
        canvas.drawOval(bounds, strokePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measuredWidthInPx = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeightInPx = MeasureSpec.getSize(heightMeasureSpec)
        val center = PointF(
            measuredWidthInPx * 0.5f,
            measuredHeightInPx * 0.5f
        )

        // super.onMeasure has already set the measured size, and this early return keeps the
        // previous bounds unchanged.
        if (measuredWidthInPx == 0 || measuredHeightInPx == 0) {
            return // width, height not specified (eg wrap content)
        }

        ellipseModel.setSize(measuredWidthInPx.toDouble(), measuredHeightInPx.toDouble())
        ellipseModel.setEccentricity(eccentricity, scalingOrientation = Orientation.Horizontal)
        // If the ellipse sized for the full width is taller than the view, the height becomes the
        // long axis and the width is solved from it: for height 1000 and eccentricity 0.6, the
        // width is sqrt(1000² × 0.64) = 800.
        if (ellipseModel.height > measuredHeightInPx) {
            // adjust ellipse size if it doesn't fit vertically
            val scalingWidth = sqrt(measuredHeightInPx.toDouble().pow(2) * (1 - eccentricity.pow(2)))
            // At eccentricity 1 the solved width is 0, so a width of 1 is used instead.
            if (scalingWidth == 0.0) {
                // fall back to device height, at least (width can be too small)
                ellipseModel.setSize(1.0, measuredHeightInPx.toDouble())
            } else {
                ellipseModel.setSize(scalingWidth, measuredHeightInPx.toDouble())
            }
            ellipseModel.setEccentricity(eccentricity)
        }
        val halfWidth = ellipseModel.width.toFloat() * 0.5f
        val halfHeight = ellipseModel.height.toFloat() * 0.5f
        // Insetting by half the stroke keeps the stroke, which is centred on the oval path, within
        // the ellipse size: an 800 px wide ellipse with a 6 px stroke spans center.x − 397 to
        // center.x + 397.
        val halfStrokeWidth = strokePaint.strokeWidth * 0.5f
        val left = PointF(center.x, center.y).apply { offset(-(halfWidth - halfStrokeWidth), -(halfHeight - halfStrokeWidth)) }
        val right = PointF(center.x, center.y).apply { offset(halfWidth - halfStrokeWidth, halfHeight - halfStrokeWidth) }
        val newBounds = RectF(left.x, left.y, right.x, right.y)
        setMeasuredDimension(measuredWidthInPx, measuredHeightInPx)

        // RectF compares by value, so the listener is called and a redraw queued only when the
        // bounds actually change.
        if (ellipseBounds != newBounds) {
            ellipseBounds = newBounds
            ellipseListener?.onBoundsChanged(newBounds, (strokeWidth * resources.displayMetrics.density).toInt())
            invalidate()
        }
    }

    private companion object {
        val TAG = EllipseOverlayView::class.simpleName
    }
}
