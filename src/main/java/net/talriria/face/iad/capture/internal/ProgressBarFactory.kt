/*
 * Returns a factory that, on each call, builds a new ProgressBar at its natural size, centred in a
 * RelativeLayout. It starts as GONE, so it takes no layout space until it is made visible.
 */
package net.talriria.face.iad.capture.internal

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import net.talriria.face.iad.capture.activity.FaceIadActivity

// Provider ProgressBarFactory: () -> View // activity — активити. Возвращает: скрытый ProgressBar по центру.
internal fun ProgressBarFactory(activity: FaceIadActivity): () -> View = {
    ProgressBar(activity).apply {
        layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        visibility = View.GONE
    }
}
