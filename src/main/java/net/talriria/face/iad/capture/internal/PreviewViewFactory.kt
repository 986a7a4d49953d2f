/*
 * Returns a factory that, on each call, builds a new CameraX PreviewView that fills its parent in
 * a RelativeLayout, for showing the camera preview.
 */
package net.talriria.face.iad.capture.internal

import android.view.View
import android.widget.RelativeLayout
import androidx.camera.view.PreviewView
import net.talriria.face.iad.capture.activity.FaceIadActivity

// Provider PreviewViewFactory: () -> View // activity — активити. Возвращает: PreviewView на весь размер.
internal fun PreviewViewFactory(activity: FaceIadActivity): () -> View = {
    PreviewView(activity).apply {
        layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        )
    }
}
