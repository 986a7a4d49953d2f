/*
 * Wraps an internal face detector as an autocapture detector of JPEG images, handing it the
 * options and an optional result listener at construction. Each call delegates to the internal
 * detector, and detect, the suitability query and close are synchronized on this object so those
 * three never overlap.
 */
package net.talriria.android.idlive.face.detection.local

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented
import net.talriria.android.idlive.face.camera.images.Jpeg
import net.talriria.android.idlive.face.detection.interfaces.AutocaptureFaceDetector
import net.talriria.android.idlive.face.detection.local.model.DetectionResult
import net.talriria.idlfdetection.InternalFaceDetector

@Instrumented
class LocalFaceDetector(context: Context,
                        faceDetectorOptions: FaceDetectorOptions,
                        listener: OnDetectionResultListener? = null) : AutocaptureFaceDetector<Jpeg, DetectionResult>, AutoCloseable {

    /**
     * Falls back to the shared default options, which enable no optional checks.
     */
    constructor(context: Context, listener: OnDetectionResultListener? = null): this(context, FaceDetectorOptions.DEFAULT_FACE_DETECTION_OPTIONS, listener)

    private val internalDetector = InternalFaceDetector(listener, faceDetectorOptions)

    /**
     * Reads and writes go straight to the internal detector, so a listener set here replaces the
     * one given at construction.
     */
    var onDetectionResultListener: OnDetectionResultListener?
        get() =  internalDetector.onDetectionResultListener
        set(value) {
            internalDetector.onDetectionResultListener = value
        }

    val isClosed: Boolean
        get() = false

    @Synchronized
    override fun isLastImageSuitableForCapturing(): Boolean {
        return internalDetector.isLastImageSuitableForCapturing
    }

    @Synchronized
    override fun detect(image: Jpeg): DetectionResult {
        return internalDetector.detect(image)
    }

    @Synchronized
    override fun close() {
        internalDetector.close()
    }
}
