package net.talriria.android.idlive.face.detection.model

/**
 * Detection checks that an app may enable through FaceDetectorOptions; a failed one is reported
 * beside the short description.
 */
enum class OptionalCheck {
    EyesClosed,
    DarkImage,
    FaceBlurry,
    MouthOpen,
    SunglassesDetected,
    FaceNotCentered,
}
