/*
 * Decodes a JPEG frame to packed RGB bytes, runs the native face detector on it, and turns the
 * outcome into a DetectionResult with a short description and at most one optional check. detect
 * is the entry point: it decodes the frame, wraps it in an Image that is closed after use, calls
 * internalDetect, records whether the frame was suitable, and posts the result to the listener on
 * the main thread. internalDetect checks the face count and appends the first face's box to the
 * movement detector's ring buffer. It then tests mandatory validations, centering, movement and
 * enabled optional checks in that order, returning at the first hit. detect and close are
 * synchronized and share isClosed; after close, detecting, reading suitability or setting a
 * non-null listener throws.
 */
package net.talriria.idlfdetection

import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.nio.ByteBuffer
import kotlin.math.abs
import net.talriria.android.idlive.face.camera.images.Jpeg
import net.talriria.android.idlive.face.detection.local.FaceDetectorOptions
import net.talriria.android.idlive.face.detection.local.LocalFaceDetector
import net.talriria.android.idlive.face.detection.local.OnDetectionResultListener
import net.talriria.android.idlive.face.detection.local.model.DetectionResult
import net.talriria.android.idlive.face.detection.model.DetectionShortDescription
import net.talriria.android.idlive.face.detection.model.OptionalCheck
import net.talriria.face.iad.capture.NativeImageProcessor
import net.talriria.face.iad.capture.internal.FaceMovementDetector
import net.talriria.face.iad.capture.internal.TrackPoint
import net.talriria.facesdk.FaceParameters
import net.talriria.facesdk.KeyPoints
import net.talriria.facesdk.DetectionResult as PadDetectionResult

@Instrumented
internal class InternalFaceDetector(
    listener: OnDetectionResultListener? = null,
    faceDetectorOptions: FaceDetectorOptions
) : AutoCloseable {

    /**
     * Uses the default detection options.
     */
    constructor(listener: OnDetectionResultListener? = null) :
        this(listener, FaceDetectorOptions.DEFAULT_FACE_DETECTION_OPTIONS)

    val options: FaceDetectorOptions = faceDetectorOptions

    var isClosed: Boolean = false
        private set

    /**
     * Indicates if there are no visible issues on last detection result.
     *
     * From very low level it can be used for on/off status.
     */
    var isLastImageSuitableForCapturing: Boolean = false
        /**
         * Synchronized so reads see the value written inside synchronized detect and close; once
         * closed it throws rather than returning the reset false.
         */
        @Synchronized get() {
            if (isClosed) throw IllegalStateException("Object is closed.")
            return field
        }
        private set

    var onDetectionResultListener: OnDetectionResultListener? = listener
        set(value) {
            // Assigning null is allowed after close, which close itself relies on; assigning a
            // real listener to a closed instance throws.
            if (value != null) assertNotClosed()
            field = value
        }

    private val detector = FaceDetector()
    private val faceMovementDetector = FaceMovementDetector()
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread calls
     * detect.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    @Synchronized
    override fun close() {
        // A second close returns early, so the native detector is closed once.
        if (isClosed) return

        isClosed = true
        // Posted callbacks reread the listener when they run, so a callback queued before close
        // but run after it does nothing.
        onDetectionResultListener = null
        isLastImageSuitableForCapturing = false
        detector.close()
    }

    @Synchronized
    fun detect(image: Jpeg): DetectionResult {
        val start = System.currentTimeMillis()

        var ri: DetectionResult
        // The pixel buffer is sized from the decoded bitmap, so image.size must match the bitmap's
        // dimensions; use closes the Image even if internalDetect throws.
        Image(decodeJpegToRgbByteArray(image.content), image.size.width, image.size.height).use {
            ri = internalDetect(it, image.size.width, image.size.height)
        }

        // Undefined, reported while the movement buffer is still filling, counts as unsuitable
        // just like any failed check.
        isLastImageSuitableForCapturing = ri.optionalCheck == null
                && ri.shortDescription == DetectionShortDescription.Ok

        if (onDetectionResultListener != null) {
            uiHandler.post { onDetectionResultListener?.onDetectionResult(ri) }
        }

        return ri
    }

    private fun decodeJpegToRgbByteArray(content: ByteArray): ByteArray {
        System.currentTimeMillis()
        val start = System.currentTimeMillis()
        // decodeByteArray returns null for undecodable data, which becomes an
        // IllegalStateException.
        val bitmap = BitmapFactoryInstrumentation.decodeByteArray(content, 0, content.size) ?: throw IllegalStateException("Can't decode jpeg data")
        val jpegDecodeTime = System.currentTimeMillis() - start
        // Three bytes per pixel, e.g. 640x480 gives 921,600 bytes; the native call fills the
        // backing array before the bitmap is recycled.
        val result = ByteBuffer.allocate(bitmap.width * bitmap.height * 3)
        NativeImageProcessor.bitmapToRgb(bitmap, result.array())
        bitmap.recycle()
        return result.array()
    }

    private fun internalDetect(image: Image, screenWidth: Int, screenHeight: Int): DetectionResult {
        assertNotClosed()

        val start = System.currentTimeMillis()
        // The library's LicenseException is rethrown as the capture package's LicenseException,
        // keeping only the message.
        val result = try {
            detector.detectFaces(image)
        } catch (e: LicenseException) {
            throw net.talriria.face.iad.capture.LicenseException(e.message, null)
        }

        val faces = result.faces
        if (faces.isEmpty()) {
            return DetectionResult(result.toPadDetectionResult(), DetectionShortDescription.FaceNotFound, null)
        }

        // With a threshold of 1, two or more faces give TooManyFaces.
        if (faces.size > FACES_THRESHOLD) {
            return DetectionResult(result.toPadDetectionResult(), DetectionShortDescription.TooManyFaces, null)
        }

        // Only the first face feeds movement tracking and centering; it is recorded before the
        // validation checks, so failing frames still add to the movement history.
        val bb = faces.first().box

        val tp = TrackPoint(bb.toRectF(), System.currentTimeMillis())
        val lastPoints = faceMovementDetector.lastPoints
        // Drop the oldest point so the new one fits into the ring buffer.
        if (lastPoints.size == lastPoints.capacity) {
            lastPoints.removeOldest()
        }
        if (lastPoints.size == lastPoints.capacity) {
            throw IllegalStateException("ring buffer is full")
        }
        // Appends after the newest entry, wrapping around: capacity 5, startIndex 3, size 4 writes
        // to index 2.
        lastPoints.buffer[(lastPoints.size + lastPoints.startIndex) % lastPoints.capacity] = tp
        lastPoints.size = lastPoints.size + 1

        val details: Set<Validation> = result.failedValidations
        details.firstMandatoryCheck()?.apply {
            return DetectionResult(result.toPadDetectionResult(), toShortDescription()!!, null)
        }

        // The deprecated check reports FaceNotCentered as the short description, whereas the
        // optional check below keeps the movement description and reports FaceNotCentered as the
        // optional check.
        if (options.deprecatedFaceIsNotCenteredCheckEnabled && bb.isFaceNotCentered(screenWidth, screenHeight)) {
            return DetectionResult(result.toPadDetectionResult(), DetectionShortDescription.FaceNotCentered, null)
        }

        when (faceMovementDetector.checkFaceMovement()) {
            true -> return DetectionResult(result.toPadDetectionResult(), DetectionShortDescription.FaceMoving, null)
            // A buffer not yet full maps to Undefined, no movement to Ok; both continue to the
            // optional checks.
            null -> DetectionShortDescription.Undefined
            else -> DetectionShortDescription.Ok
        }.let { shortDescription ->
            if (OptionalCheck.FaceNotCentered in options.enabledOptionalChecks
                && bb.isFaceNotCentered(screenWidth, screenHeight)
            ) {
                return DetectionResult(result.toPadDetectionResult(), shortDescription, OptionalCheck.FaceNotCentered)
            }

            // Only failures whose optional check is enabled remain; sunglasses win over any other,
            // otherwise the first remaining one is reported.
            details.leaveOnlyEnabledOptionalChecks(options.enabledOptionalChecks)
                .sunglassesDetectedOrFirstOptionalCheck()?.apply {
                    val checkResult = this.toOptionalCheck()
                    return DetectionResult(result.toPadDetectionResult(), shortDescription, checkResult)
                }

            return DetectionResult(result.toPadDetectionResult(), shortDescription, null)
        }
    }

    /**
     * Returns null while the buffer still holds empty slots, true if the face moved
     * faster than allowed between any two consecutive points, false otherwise.
     */
    private fun FaceMovementDetector.checkFaceMovement(): Boolean? {
        if (lastPoints.any { it == null }) return null

        lastPoints.forEachIndexed { prevIndex, prev ->
            val nextIndex = prevIndex + 1
            // Compares pairs (0,1) up to (size-2, size-1); with a single point it returns false.
            if (nextIndex >= lastPoints.size) {
                return false
            }

            prev!!
            val next = lastPoints[nextIndex]!!

            val centerOld = PointF(prev.faceBox.centerX(), prev.faceBox.centerY())
            val centerNew = PointF(next.faceBox.centerX(), next.faceBox.centerY())

            val diffX: Float = centerOld.x - centerNew.x
            val diffY: Float = centerOld.y - centerNew.y

            // Displacement is relative to the previous box: width 200 with a 20 px shift gives dx
            // 0.1. dScale averages the size ratios minus 1: 200 to 180 gives about 0.111.
            val dx = diffX / prev.faceBox.width()
            val dy = diffY / prev.faceBox.height()
            val dScale = (prev.faceBox.width() / next.faceBox.width() + prev.faceBox.height() / next.faceBox.height()) / 2 - 1

            // Timestamps are in milliseconds, so dt is in seconds: dx 0.1 over 100 ms gives speedX
            // 1.0. Equal timestamps give infinite speed for any nonzero change.
            val dt = (next.timestamp - prev.timestamp) / 1000f
            val speedX = abs(dx / dt)
            val speedY = abs(dy / dt)
            val speedScale = abs(dScale / dt)

            // The face counts as moving if any single axis or the scale exceeds the detector's
            // limit.
            if (maxSpeedX < speedX || maxSpeedY < speedY || maxSpeedScale < speedScale) {
                return true
            }
        }

        return false
    }

    private fun BoundingBox.isFaceNotCentered(screenWidth: Int, screenHeight: Int): Boolean {
        // Screen 1000x800 with a box at (600,300) sized 200x200 gives center (700,400) and deltaX
        // 200; a factor X of 0.15 allows 150, so the face is not centered.
        val centerX = (x + (width / 2f))
        val centerY = (y + (height / 2f))
        val deltaX = abs((screenWidth / 2f) - centerX)
        val deltaY = abs((screenHeight / 2f) - centerY)
        val maxDeltaX = screenWidth * options.faceNotCenteredCheckDeltaFactorX
        val maxDeltaY = screenHeight * options.faceNotCenteredCheckDeltaFactorY

        return deltaX > maxDeltaX || deltaY > maxDeltaY
    }

    /**
     * Converts x, y, width and height into left, top, right and bottom edges.
     */
    private fun BoundingBox.toRectF(): RectF =
        RectF(x.toFloat(), y.toFloat(), x.toFloat() + width, y.toFloat() + height)

    private fun assertNotClosed() {
        if (isClosed) throw IllegalStateException("You can't use the object because it is closed.")
    }

    private fun FaceDetectionResult.toPadDetectionResult(): PadDetectionResult {
        // Key points are not carried over; each face's box, head pose, pupillary distance,
        // occlusion and eyes-closed values are copied field by field.
        val list = faces.map {
            FaceParameters(
                KeyPoints(null),
                net.talriria.facesdk.BoundingBox(it.box.x, it.box.y, it.box.width, it.box.height),
                net.talriria.facesdk.HeadPose(it.headPose.pitch, it.headPose.yaw, it.headPose.roll),
                it.pupillaryDistance,
                it.occlusion,
                it.eyesClosed
            )
        }.toTypedArray()
        // Orientation is -1 when no face was found, otherwise the first face's orientation.
        val orientation = if (faces.isEmpty()) -1 else faces.first().orientation
        return PadDetectionResult(list, orientation)
    }

    companion object {
        private const val FACES_THRESHOLD = 1
        private val TAG = LocalFaceDetector::class.simpleName
    }
}
