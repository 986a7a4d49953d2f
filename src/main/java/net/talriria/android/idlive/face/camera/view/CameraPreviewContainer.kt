/*
 * A frame layout that inflates the default camera layout into itself and exposes that layout's
 * first child as the preview view. It is marked deprecated in favour of using CameraX's
 * PreviewView directly.
 */
package net.talriria.android.idlive.face.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import com.newrelic.agent.android.instrumentation.Instrumented
import net.talriria.android.idlive.face.iad.R

@Deprecated(
    message = "use PreviewView from CameraX instead.",
    replaceWith = ReplaceWith("androidx.camera.view.PreviewView", "androidx.camera.view.PreviewView"),
    level = DeprecationLevel.WARNING
)
@Instrumented
class CameraPreviewContainer @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val previewView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.default_camera_view, this)
        // Inflating with this container as the parent attaches the layout's views here, so the
        // first child is taken and cast; the cast throws if that child is not a PreviewView.
        previewView = getChildAt(0) as PreviewView
    }

}
