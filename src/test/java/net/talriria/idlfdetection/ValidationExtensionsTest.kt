/*
 * Checks how a list of failed validations is reduced to one result. firstMandatoryCheck picks the
 * first mandatory failure, and leaveOnlyEnabledOptionalChecks filters by the enabled checks.
 * sunglassesDetectedOrFirstOptionalCheck then prefers sunglasses.
 */
package net.talriria.idlfdetection

import net.talriria.android.idlive.face.detection.model.DetectionShortDescription
import net.talriria.android.idlive.face.detection.model.OptionalCheck
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidationExtensionsTest {

    @Test
    fun mandatoryChecksWinAndOnlyEnabledOptionalChecksCountWithSunglassesFirst() {
        val failed = listOf(
            Validation.DARK_IMAGE, Validation.SMALL_RELATIVE_FACE_SIZE,
            Validation.MOUTH_OPEN, Validation.SUNGLASSES_DETECTED
        )

        val mandatory = failed.firstMandatoryCheck()
        // DARK_IMAGE comes first yet is skipped, so it is not treated as mandatory here.
        assertEquals(Validation.SMALL_RELATIVE_FACE_SIZE, mandatory)
        assertEquals(DetectionShortDescription.FaceTooSmall, mandatory!!.toShortDescription())
        assertNull(Validation.MOUTH_OPEN.toShortDescription())

        val enabled = failed.leaveOnlyEnabledOptionalChecks(listOf(OptionalCheck.MouthOpen, OptionalCheck.DarkImage))
        // Input order is kept, and SUNGLASSES_DETECTED drops out because it is not enabled.
        assertEquals(listOf(Validation.DARK_IMAGE, Validation.MOUTH_OPEN), enabled)
        assertEquals(Validation.DARK_IMAGE, enabled.sunglassesDetectedOrFirstOptionalCheck())
        // Sunglasses win over DARK_IMAGE even though DARK_IMAGE comes earlier.
        assertEquals(Validation.SUNGLASSES_DETECTED, failed.sunglassesDetectedOrFirstOptionalCheck())
    }
}
