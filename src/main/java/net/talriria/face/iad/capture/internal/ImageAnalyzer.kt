/*
 * A CameraX analyzer that hands each frame first to the controller's image listener, then to the
 * frame processor's analyzer when one is set, and closes the frame afterwards.
 */
package net.talriria.face.iad.capture.internal

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

internal class ImageAnalyzer(
    private val controller: FaceCaptureController
): ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        val numFramesToSkip = CaptureConstants.frameRate

        controller.imageListener.onImage(image)

        controller.frameProcessor?.analyzer?.process(image)

        val counter = FrameCounter()

        // Don't retain a reference.
        try {
            // CameraX delivers no further frames to the analyzer until this one is closed; errors
            // from closing are swallowed.
            image.close()
        } catch (e: Throwable) {
            // Ignore. Can't help with it
        }
    }
}
