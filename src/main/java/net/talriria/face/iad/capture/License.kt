/*
 * Routes a license string to face detector licensing according to its type.
 */
package net.talriria.face.iad.capture

import net.talriria.idlfdetection.InternalFaceDetectorLicense

object License {

    /**
     * Declares LicenseException so Java callers see it as checked.
     */
    @Throws(LicenseException::class)
    fun setLicense(license: String, licenseType: LicenseType) {
        when (licenseType) {
            LicenseType.FaceDetector -> InternalFaceDetectorLicense.setLicense(license, licenseType)
        }
    }
}
