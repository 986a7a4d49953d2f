/*
 * Builds an ImageEvaluator around the given detector, with a new ImageConverter and no error
 * listener, so detection errors go unreported.
 */
package net.talriria.face.iad.capture.internal

internal object DetectorFactory {

    fun create(jpegDetector: AccountDao): ImageEvaluator {
        val imageConverter = ImageConverter()
        val cameraSettings = CameraSettings.Custom

        return ImageEvaluator(
            converter = imageConverter,
            jpegDetector = jpegDetector,
            onDetectionErrorListener = null,
        )
    }
}
