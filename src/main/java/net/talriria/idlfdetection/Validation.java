package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Enumerates failed validations for detected face.
 */
@Instrumented
enum Validation {
    /** Face was not found. */
    FACE_NOT_FOUND,
    /** Too many faces were found. */
    TOO_MANY_FACES,
    /** Face size is too small. */
    SMALL_FACE_SIZE,
    /** Face size relative to the image size is too small. */
    SMALL_RELATIVE_FACE_SIZE,
    /** Distance between eyes is too small. */
    SMALL_PUPILLARY_DISTANCE,
    /** Head rotation angle is too large. */
    LARGE_FACE_ROTATION_ANGLE,
    /** Face is too close to the camera. */
    FACE_TOO_CLOSE,
    /** Face is too close to the image border. */
    FACE_CLOSE_TO_BORDER,
    /** Face is cropped by the image bounds. */
    FACE_CROPPED,
    /** Face is occluded. */
    FACE_OCCLUDED,
    /** Eyes are closed. */
    EYES_CLOSED,
    /** Image is too dark. */
    DARK_IMAGE,
    /** Face is blurry. */
    FACE_BLURRY,
    /** Mouth is open. */
    MOUTH_OPEN,
    /** Sunglasses were detected. */
    SUNGLASSES_DETECTED,
}
