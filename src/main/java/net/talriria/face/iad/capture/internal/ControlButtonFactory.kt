/*
 * Builds the capture control button each time it is invoked: a disabled ControlButtonView whose
 * size and bottom-centred placement are converted from dp to pixels using the system display
 * density.
 */
package net.talriria.face.iad.capture.internal

import android.content.res.Resources
import android.view.View
import android.widget.RelativeLayout
import net.talriria.face.iad.capture.activity.FaceIadActivity
import kotlin.math.roundToInt

internal class ControlButtonFactory(private val activity: FaceIadActivity) : () -> View {

    override fun invoke(): View {
        val button = ControlButtonView(activity, null)
        // With density 2.0 the button is 150 by 150 px and sits 50 px above the parent's bottom
        // edge.
        val density = Resources.getSystem().displayMetrics.density
        button.layoutParams = RelativeLayout
            .LayoutParams((75.0 * density).roundToInt(), (75.0 * density).roundToInt())
            .apply {
                bottomMargin = (25.0 * density).roundToInt()
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
        button.isEnabled = false
        return button
    }
}
