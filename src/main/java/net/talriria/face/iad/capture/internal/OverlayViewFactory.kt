/*
 * Returns a factory that, on each call, builds a full-size EllipseFrostView overlay with stroke
 * width 3, eccentricity 0.65, and its ellipse inset 24dp on the left and right.
 */
package net.talriria.face.iad.capture.internal

import android.view.ViewGroup
import android.widget.RelativeLayout
import net.talriria.face.iad.capture.activity.FaceIadActivity

// Provider OverlayViewFactory: () -> ViewGroup // activity — активити. Возвращает: ViewGroup с оверлеем.
internal fun OverlayViewFactory(activity: FaceIadActivity): () -> ViewGroup = {
    EllipseFrostView(activity, 0).apply {
        layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        )
        setStrokeWidth(3)
        setEccentricity(0.65)
        // Отступы 24dp слева и справа, 0dp сверху и снизу
        val left = (resources.displayMetrics.density * 24).toInt()
        val top = (resources.displayMetrics.density * 0).toInt()
        val right = (24 * resources.displayMetrics.density).toInt()
        val bottom = (0 * resources.displayMetrics.density).toInt()
        (ellipseView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(left, top, right, bottom)
            ellipseView.layoutParams = this
        }
    }
}
