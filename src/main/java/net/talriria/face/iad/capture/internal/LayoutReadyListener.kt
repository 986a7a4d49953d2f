/*
 * Waits for the preview view to get a non-zero size, then binds the camera to it and releases a
 * latch so a waiting thread can continue. Layout passes with zero width or height are ignored. The
 * first sized pass removes this listener before binding, so later layout changes do not bind
 * again.
 */
package net.talriria.face.iad.capture.internal

import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import java.util.concurrent.CountDownLatch

internal class LayoutReadyListener(
    private val previewView: PreviewView,
    private val controller: FaceCaptureController,
    private val cameraProvider: ProcessCameraProvider,
    private val latch: CountDownLatch,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val width = right - left

        val height = bottom - top

        if (width == 0 || height == 0) return

        onLayoutReady(this)
    }

    fun onLayoutReady(listener: LayoutReadyListener) {
        previewView.removeOnLayoutChangeListener(listener)

        controller.bindCamera(cameraProvider, previewView)

        // The count-down comes after binding, so the waiter resumes only once bindCamera has
        // returned.
        latch.countDown()
    }
}
