/*
 * Checks that FaceDetectorOptions survive a round trip through an Android Parcel under
 * Robolectric. The options are wrapped, written, rewound and rebuilt through CREATOR. The test
 * then compares the checks, both delta factors and the flag.
 */
package net.talriria.face.iad.capture.internal

import android.os.Parcel
import net.talriria.android.idlive.face.detection.local.FaceDetectorOptions
import net.talriria.android.idlive.face.detection.model.OptionalCheck
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaceDetectorOptionsParcelTest {

    @Test
    fun optionsComeBackFromAParcelAsWritten() {
        val options = FaceDetectorOptions(
            listOf(OptionalCheck.SunglassesDetected, OptionalCheck.EyesClosed), 0.1f, 0.2f, true
        )
        val parcel = Parcel.obtain()
        FaceDetectorOptionsParcel(options).writeToParcel(parcel, 0)
        // Writing leaves the position at the end of the data, so without this rewind
        // createFromParcel would read past the written values.
        parcel.setDataPosition(0)

        val read = FaceDetectorOptionsParcel.CREATOR.createFromParcel(parcel).faceDetectorOptions
        parcel.recycle()

        // Compared as sets, so only which checks survive is asserted, not their order.
        assertEquals(setOf(OptionalCheck.SunglassesDetected, OptionalCheck.EyesClosed), read.enabledOptionalChecks.toSet())
        assertEquals(0.1f, read.faceNotCenteredCheckDeltaFactorX)
        assertEquals(0.2f, read.faceNotCenteredCheckDeltaFactorY)
        assertTrue(read.deprecatedFaceIsNotCenteredCheckEnabled)
    }
}
