/*
 * Configures and verifies the face detection library's license, turning every failure into the
 * capture package's LicenseException. setLicense forwards only FaceDetector-type licenses to the
 * library. isLicensedSet tests the license by running a detection on a blank image and closing
 * both the image and the detector afterwards.
 */
package net.talriria.idlfdetection

import com.newrelic.agent.android.instrumentation.Instrumented
import net.talriria.face.iad.capture.LicenseType

/**
 * Sets and checks the license of the face detection library.
 */
@Instrumented
internal object InternalFaceDetectorLicense {

    /**
     * Turns an unexpected error into a license error that keeps only the message, so callers see
     * one exception type.
     */
    @Throws(net.talriria.face.iad.capture.LicenseException::class)
    private fun handleUnknownError(e: Throwable) {
        throw net.talriria.face.iad.capture.LicenseException(e.message, null)
    }

    /**
     * Runs a detection on a blank image to find out whether a valid license is set.
     */
    @Throws(net.talriria.face.iad.capture.LicenseException::class)
    internal fun isLicensedSet() {
        runCatching {
            FaceDetector().use {
                // A 1120x1400 RGB buffer needs 1400*1120*3 = 4,704,000 bytes; the detection result
                // is discarded, only whether the call throws matters.
                Image(ByteArray(1400 * 1120 * 3), 1120, 1400).use(it::detectFaces)
            }
        }.onFailure { e ->
            when (e) {
                is LicenseException -> throw net.talriria.face.iad.capture.LicenseException(e.message, null)
                else -> handleUnknownError(e)
            }
        }
    }

    @Throws(net.talriria.face.iad.capture.LicenseException::class)
    fun setLicense(license: String, licenseType: LicenseType) {
        // Any other license type is ignored without error.
        when (licenseType) {
            LicenseType.FaceDetector -> runCatching {
                License.setLicense(license)
            }.onFailure { e ->
                when (e) {
                    is LicenseException -> throw net.talriria.face.iad.capture.LicenseException(e.message, null)
                    else -> handleUnknownError(e)
                }
            }
            else -> {}
        }
    }
}
