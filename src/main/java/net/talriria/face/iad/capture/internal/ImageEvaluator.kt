/*
 * Judges whether a captured frame suits capture. It converts the frame, passes it to the detector,
 * then asks the detector whether that last image was suitable. The answer becomes Yes or No, or
 * Unknown when the evaluator is closed or either step throws; in those throwing cases the error
 * first goes to the listener. close is one-shot and detaches the listener under its own lock, so a
 * concurrent report sees either the listener or null.
 */
package net.talriria.face.iad.capture.internal

import androidx.camera.core.ImageInfo
import net.talriria.android.idlive.face.camera.images.Jpeg

internal class ImageEvaluator(
    private val converter: ImageConverter,
    private val jpegDetector: AccountDao?,
    private var onDetectionErrorListener: EngineListener?,
    private val imageEvaluatorType: CameraSettings = CameraSettings.Custom,
) {

    private var closed = false

    private val closeLock: Any = Any()
    private val listenerLock = Any()

    /**
     * With a null detector nothing is detected, isJpegGoodFrame stays null, and the result is No.
     */
    fun evaluate(image: CapturedFrame, imageInfo: ImageInfo): ValidationResult {
        synchronized(closeLock) {
            if (closed) {
                return ValidationResult.Unknown
            }
        }

        val startTime = System.currentTimeMillis()

        try {
            if (jpegDetector != null) {
                val imageBuffer = converter.convert(image, imageInfo, 95)

                jpegDetector.detector.detect(
                    Jpeg(
                        data = imageBuffer.data,
                        width = imageBuffer.width,
                        height = imageBuffer.height,
                        rotation = imageBuffer.rotation,
                    )
                )

            }
        } catch (e: Throwable) {
            reportError(e)
            return ValidationResult.Unknown
        }

        // Asked separately, so a failure here is reported too and also gives Unknown.
        val isJpegGoodFrame = try {
            jpegDetector?.detector?.isLastImageSuitableForCapturing()
        } catch (e: Throwable) {
            reportError(e)
            return ValidationResult.Unknown
        }

        // Only a true answer gives Yes; false or null give No.
        return if (isJpegGoodFrame == true) return ValidationResult.Yes else ValidationResult.No
    }

    fun close() {
        synchronized(closeLock) {
            // Repeat calls do nothing. listenerLock is taken inside closeLock, while reportError
            // takes only listenerLock, so the two locks are never taken in the opposite order.
            if (!closed) {
                synchronized(listenerLock) {
                    onDetectionErrorListener = null
                }
                closed = true
            }
        }
    }

    @Suppress("ComplexMethod")
    override fun toString(): String {
        return StringBuilder(this::class.java.simpleName)
            .append("(")
            .append("jpegDetector=").append(jpegDetector).append(", ")
            .append("rgbDetector=").append(null).append(", ")
            .append("onDetectionErrorListener=").append(onDetectionErrorListener).append(", ")
            .append("imageEvaluatorType=").append(imageEvaluatorType).append(", ")
            .append("isClosed=").append(closed)
            .append(")")
            .toString()
    }

    private fun reportError(e: Throwable) {
        // Throwables that are not Exceptions are wrapped in a new Exception that keeps only the
        // message, not the cause or stack trace.
        val exception = (e as? Exception) ?: Exception(e.message)

        synchronized(listenerLock) {
            onDetectionErrorListener?.onDetectionError(exception)
        }
    }
}
