/*
 * Stacks an EllipseOverlayView and a FrostOverlayView, with the frost view on top, inside a
 * full-size FrameLayout, and draws a filled oval on the frost view. Two callbacks share local
 * state: the frost view's measured size and the ellipse view's bounds. Whichever arrives second
 * computes the adjusted oval: the ellipse bounds, grown by half the stroke width, moved so that
 * their center matches the frost view's center. The frost view's draw listener fills that oval
 * with a default Paint. Only the ellipse-bounds callback invalidates the frost view, so a resize
 * alone waits for the next redraw.
 */
package net.talriria.face.iad.capture.internal

import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.FloatRange
import com.newrelic.agent.android.instrumentation.Instrumented
import net.talriria.face.iad.capture.activity.FaceIadActivity

/**
 * View group that stacks an ellipse outline over a frost overlay and draws the ellipse bounds,
 * centered in the frost overlay, as a filled oval on it
 */
@Instrumented
internal class EllipseFrostView(
        context: FaceIadActivity,
        defStyleRes: Int /* not used, the default style is always applied */
) : ViewGroup(context, null,
        0) {

    /**
     * Only child of this view; onMeasure and onLayout size and place it alone.
     */
    private val container = FrameLayout(context)

    private val ellipseView: EllipseOverlayView
    private val frostView: FrostOverlayView

    init {
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT))

        ellipseView = EllipseOverlayView(context)
        container.addView(ellipseView)

        frostView = FrostOverlayView(context)
        // Added after the ellipse view, so the frost layer draws above it.
        container.addView(frostView)

        // Locals captured by the three listeners below; they act as state shared between the
        // callbacks.
        var ellipseBounds: RectF? = null
        var backgroundWidth: Int? = null
        var backgroundHeight: Int? = null
        var adjustedEllipseBounds: RectF? = null

        frostView.setOnMeasuredSizeListener(object : (Int, Int) -> Unit {
            override fun invoke(measuredWidth: Int, measuredHeight: Int) {
                backgroundWidth = measuredWidth
                backgroundHeight = measuredHeight

                // If the ellipse bounds are not known yet, only the size is stored; the ellipse
                // callback finishes the work later.
                val bounds = ellipseBounds ?: return

                // move the ellipse bounds so that they are centered in the background
                val backgroundCenter = PointF(measuredWidth / 2f, measuredHeight / 2f)
                val ellipseCenter = PointF(bounds.centerX(), bounds.centerY())
                val newFrostViewEllipseBox = RectF(bounds.left, bounds.top, bounds.right, bounds.bottom)
                // Example: frost size 1080x1920 gives center (540,960); bounds (100,200,500,800)
                // have center (300,500), so the offset is (240,460), giving (340,660,740,1260).
                newFrostViewEllipseBox.offset(backgroundCenter.x - ellipseCenter.x,
                        backgroundCenter.y - ellipseCenter.y)
                adjustedEllipseBounds = newFrostViewEllipseBox
            }
        })

        ellipseView.setOnEllipseBounds(object : (RectF, Int) -> Unit {
            override fun invoke(bounds: RectF, strokeWidth: Int) {
                // Integer division, so a stroke of 5 px expands each side by 2.
                val b = strokeWidth / 2
                val expandedBounds = RectF(bounds.left - b, bounds.top - b, bounds.right + b, bounds.bottom + b)
                ellipseBounds = expandedBounds

                // Until the frost view has been measured, the bounds are only stored.
                val bgWidth = backgroundWidth ?: return
                val bgHeight = backgroundHeight ?: return

                // move the ellipse bounds so that they are centered in the background
                val backgroundCenter = PointF(bgWidth / 2f, bgHeight / 2f)
                val ellipseCenter = PointF(expandedBounds.centerX(), expandedBounds.centerY())
                val newFrostViewEllipseBox = RectF(expandedBounds.left, expandedBounds.top,
                        expandedBounds.right, expandedBounds.bottom)
                newFrostViewEllipseBox.offset(backgroundCenter.x - ellipseCenter.x,
                        backgroundCenter.y - ellipseCenter.y)
                adjustedEllipseBounds = newFrostViewEllipseBox
                frostView.invalidate()
            }
        })

        val fillPaint = Paint().apply {
            style = Paint.Style.FILL
        }

        frostView.setOnDrawListener(object : (android.graphics.Canvas) -> Unit {
            override fun invoke(canvas: android.graphics.Canvas) {
                // Nothing is drawn until both callbacks have supplied their values.
                adjustedEllipseBounds?.let {
                    canvas.drawOval(it, fillPaint)
                }
            }
        })
    }

    fun setEccentricity(eccentricity: Double) {
        ellipseView.setEccentricity(eccentricity)
    }

    fun setStrokeWidth(@Dimension px: Int) {
        ellipseView.setStrokeWidth(px)
    }

    internal fun setStrokeColor(@ColorInt px: Int) {
        ellipseView.setStrokeColor(px)
    }

    private fun setFrostiness(@FloatRange(from = 0.0, to = 1.0) frostiness: Float) {
        frostView.setFrostiness(frostiness)
    }

    private fun setBackgroundFrostColor(@ColorInt frostColor: Int) {
        frostView.setFrostColor(frostColor)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Places the container at this view's origin with this view's full width and height.
        container.layout(0, 0, r - l, b - t)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(container, widthMeasureSpec, heightMeasureSpec)

        // The container is measured with the parent's specs, and resolveSize keeps the result
        // within those specs.
        val w = View.resolveSize(container.measuredWidth, widthMeasureSpec)
        val h = View.resolveSize(container.measuredHeight, heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    private companion object {
        private val TAG = EllipseFrostView::class.simpleName
    }
}
