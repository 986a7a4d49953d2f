/*
 * Builds an AutocaptureImpl around the given face detector, one new instance on each call.
 */
package net.talriria.face.iad.capture.internal

import net.talriria.android.idlive.face.detection.interfaces.AutocaptureFaceDetector

internal object AutocaptureFactory {
    fun create(faceDetector: AutocaptureFaceDetector) = AutocaptureImpl(faceDetector)
}
