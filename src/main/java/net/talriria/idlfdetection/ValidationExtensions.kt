/*
 * Sorts face-detection Validation results into mandatory and optional checks, filters the optional
 * ones against the enabled OptionalCheck set, and picks which failure to report. It also maps each
 * value to an OptionalCheck or a DetectionShortDescription. Mandatory values map only to a short
 * description and optional ones only to an OptionalCheck, so each value gets exactly one of the
 * two. Each when has no else branch, so a new Validation value will not compile until every
 * mapping handles it.
 */
package net.talriria.idlfdetection

import net.talriria.android.idlive.face.detection.model.DetectionShortDescription
import net.talriria.android.idlive.face.detection.model.OptionalCheck

/**
 * Follows the collection's iteration order and returns null when the collection is empty or holds
 * no mandatory value.
 */
internal fun Collection<Validation>.firstMandatoryCheck(): Validation? =
    firstOrNull { it.isMandatoryCheck }

internal val Validation.isMandatoryCheck: Boolean
    get() = when (this) {
        Validation.FACE_CROPPED,
        Validation.FACE_NOT_FOUND,
        Validation.TOO_MANY_FACES,
        Validation.SMALL_FACE_SIZE,
        Validation.SMALL_RELATIVE_FACE_SIZE,
        Validation.SMALL_PUPILLARY_DISTANCE,
        Validation.LARGE_FACE_ROTATION_ANGLE,
        Validation.FACE_TOO_CLOSE,
        Validation.FACE_CLOSE_TO_BORDER,
        Validation.FACE_OCCLUDED -> true
        Validation.EYES_CLOSED,
        Validation.DARK_IMAGE,
        Validation.FACE_BLURRY,
        Validation.MOUTH_OPEN,
        Validation.SUNGLASSES_DETECTED -> false
    }

internal val Validation.isOptionalCheck: Boolean
    get() = !isMandatoryCheck

/**
 * Keeps order and returns a List. Mandatory values drop out in the first filter, so
 * toOptionalCheck never yields null here. For example, [FACE_NOT_FOUND, DARK_IMAGE, MOUTH_OPEN]
 * with only MouthOpen enabled gives [MOUTH_OPEN].
 */
internal fun Collection<Validation>.leaveOnlyEnabledOptionalChecks(
    enabledChecks: Collection<OptionalCheck>
) = filter { it.isOptionalCheck }
    .filter { enabledChecks.contains(it.toOptionalCheck()) }

/**
 * SUNGLASSES_DETECTED wins wherever it sits, so [EYES_CLOSED, SUNGLASSES_DETECTED] gives
 * SUNGLASSES_DETECTED. Otherwise this returns the first optional value, skipping mandatory ones,
 * or null.
 */
internal fun Collection<Validation>.sunglassesDetectedOrFirstOptionalCheck(): Validation? =
        firstOrNull { it == Validation.SUNGLASSES_DETECTED }
            ?: firstOrNull { it.isOptionalCheck }

internal fun Validation.toOptionalCheck(): OptionalCheck? = when (this) {
    Validation.FACE_CROPPED,
    Validation.FACE_NOT_FOUND,
    Validation.TOO_MANY_FACES,
    Validation.SMALL_FACE_SIZE,
    Validation.SMALL_RELATIVE_FACE_SIZE,
    Validation.SMALL_PUPILLARY_DISTANCE,
    Validation.LARGE_FACE_ROTATION_ANGLE,
    Validation.FACE_TOO_CLOSE,
    Validation.FACE_CLOSE_TO_BORDER,
    Validation.FACE_OCCLUDED -> null
    Validation.EYES_CLOSED -> OptionalCheck.EyesClosed
    Validation.DARK_IMAGE -> OptionalCheck.DarkImage
    Validation.FACE_BLURRY -> OptionalCheck.FaceBlurry
    Validation.MOUTH_OPEN -> OptionalCheck.MouthOpen
    Validation.SUNGLASSES_DETECTED -> OptionalCheck.SunglassesDetected
}

internal fun Validation.toShortDescription(): DetectionShortDescription? = when (this) {
    Validation.FACE_CROPPED -> DetectionShortDescription.FaceCropped
    Validation.FACE_NOT_FOUND -> DetectionShortDescription.FaceNotFound
    Validation.TOO_MANY_FACES -> DetectionShortDescription.TooManyFaces
    // The three size failures all collapse into FaceTooSmall.
    Validation.SMALL_FACE_SIZE -> DetectionShortDescription.FaceTooSmall
    Validation.SMALL_RELATIVE_FACE_SIZE -> DetectionShortDescription.FaceTooSmall
    Validation.SMALL_PUPILLARY_DISTANCE -> DetectionShortDescription.FaceTooSmall
    Validation.LARGE_FACE_ROTATION_ANGLE -> DetectionShortDescription.FaceAngled
    Validation.FACE_TOO_CLOSE -> DetectionShortDescription.FaceTooClose
    Validation.FACE_CLOSE_TO_BORDER -> DetectionShortDescription.FaceCloseToBorder
    Validation.FACE_OCCLUDED -> DetectionShortDescription.FaceOccluded
    Validation.EYES_CLOSED,
    Validation.DARK_IMAGE,
    Validation.FACE_BLURRY,
    Validation.MOUTH_OPEN,
    Validation.SUNGLASSES_DETECTED -> null
}
