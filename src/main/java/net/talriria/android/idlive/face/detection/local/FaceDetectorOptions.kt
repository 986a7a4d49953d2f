/*
 * Holds the settings for local face detection and offers factory functions that build them.
 * Options come either as a collection of optional checks or, in the older style, as a flag for the
 * face-not-centred check plus horizontal and vertical delta factors, which default to 0.075. A
 * shared default instance with no optional checks serves callers that pass none.
 */
package net.talriria.android.idlive.face.detection.local

import androidx.annotation.FloatRange
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.collections.emptyList
import kotlin.Deprecated
import net.talriria.android.idlive.face.common.annotaions.InternalNonStableClass
import net.talriria.android.idlive.face.detection.model.OptionalCheck

/**
 * The delta factors are annotated to lie between 0 and 1, but the constructor does not check this
 * itself.
 */
@Instrumented
class FaceDetectorOptions(internal val enabledOptionalChecks: Collection<OptionalCheck>,
                          @FloatRange(from = 0.0, to = 1.0) internal val faceNotCenteredCheckDeltaFactorX: Float = 0.075f,
                          @FloatRange(from = 0.0, to = 1.0) internal val faceNotCenteredCheckDeltaFactorY: Float = 0.075f,
                          internal val deprecatedFaceIsNotCenteredCheckEnabled: Boolean = false){

    @Instrumented
    companion object {

        /**
         * Same as passing an empty collection, so no optional checks are enabled.
         */
        fun createFaceDetectorOptions(): FaceDetectorOptions {
            return createFaceDetectorOptions(emptyList())
        }

        fun createFaceDetectorOptions(
            optionalChecks: Collection<OptionalCheck>
        ): FaceDetectorOptions {
            return FaceDetectorOptions(optionalChecks)
        }

        @Deprecated(
            message = "Use createFaceDetectorOptions(optionalChecks: Collection<OptionalCheck>) instead.",
            replaceWith = ReplaceWith("createFaceDetectorOptions(listOf(OptionalCheck.FaceNotCentered))"),
            level = DeprecationLevel.WARNING
        )
        /**
         * Sets the older flag instead of adding FaceNotCentered to the check list, and keeps the
         * 0.075 default factors.
         */
        fun createFaceDetectorOptions(
            faceNotCenteredCheckEnabled: Boolean
        ): FaceDetectorOptions {
            return FaceDetectorOptions(
                enabledOptionalChecks = emptyList(),
                deprecatedFaceIsNotCenteredCheckEnabled = faceNotCenteredCheckEnabled
            )
        }

        @InternalNonStableClass
        fun createFaceDetectorOptions(
            faceNotCenteredCheckEnabled: Boolean,
            @FloatRange(from = 0.0, to = 1.0) faceNotCenteredCheckDeltaFactorX: Float,
            @FloatRange(from = 0.0, to = 1.0) faceNotCenteredCheckDeltaFactorY: Float
        ): FaceDetectorOptions {
            // When the check is off, the given factors are dropped and plain default options are
            // returned; for example, false, 0.2, 0.3 yields factors of 0.075.
            return if (faceNotCenteredCheckEnabled) {
                FaceDetectorOptions(
                    enabledOptionalChecks = emptyList(),
                    faceNotCenteredCheckDeltaFactorX = faceNotCenteredCheckDeltaFactorX,
                    faceNotCenteredCheckDeltaFactorY = faceNotCenteredCheckDeltaFactorY,
                    deprecatedFaceIsNotCenteredCheckEnabled = true
                )
            } else {
                createFaceDetectorOptions()
            }
        }

        /**
         * Built once when the companion is initialised, with no optional checks and the older flag
         * off.
         */
        internal val DEFAULT_FACE_DETECTION_OPTIONS = createFaceDetectorOptions()
    }

}
