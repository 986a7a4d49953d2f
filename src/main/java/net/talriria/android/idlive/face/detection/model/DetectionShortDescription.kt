package net.talriria.android.idlive.face.detection.model

/**
 * The one-line outcome of a face detection: Ok, or the first problem found.
 */
enum class DetectionShortDescription {
    Ok,
    TooManyFaces,
    FaceNotFound,
    FaceTooSmall,
    FaceCropped,
    FaceAngled,
    FaceOccluded,
    FaceTooClose,
    FaceCloseToBorder,
    FaceMoving,
    FaceNotCentered,
    Undefined,
}
