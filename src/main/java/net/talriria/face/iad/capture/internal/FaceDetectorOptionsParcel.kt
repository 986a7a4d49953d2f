/*
 * Wraps FaceDetectorOptions so they can cross a Parcel. writeToParcel emits a count, one ordinal
 * per enabled optional check, the two centering delta factors and the old centering flag through
 * ParcelBooleans. readOptions consumes the same fields in the same order, so any change to one
 * side must be mirrored in the other.
 */
package net.talriria.face.iad.capture.internal

import android.os.Parcel
import android.os.Parcelable
import net.talriria.android.idlive.face.detection.local.FaceDetectorOptions
import net.talriria.android.idlive.face.detection.model.OptionalCheck

internal class FaceDetectorOptionsParcel(val faceDetectorOptions: FaceDetectorOptions) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = FaceDetectorOptionsCreator()

        private fun readOptions(parcel: Parcel): FaceDetectorOptions {
            val size = parcel.readInt()
            val optionalChecks = OptionalCheck.values()
            // Checks are stored by ordinal
            val enabledOptionalChecks = Array(size) { optionalChecks[parcel.readInt()] }
            val faceNotCenteredCheckDeltaFactorX = parcel.readFloat()
            val faceNotCenteredCheckDeltaFactorY = parcel.readFloat()
            val isOldCheckEnabled = ParcelBooleans.read(parcel)
            // The fourth argument receives the flag that was written from
            // deprecatedFaceIsNotCenteredCheckEnabled.
            return FaceDetectorOptions(
                enabledOptionalChecks.toSet(),
                faceNotCenteredCheckDeltaFactorX,
                faceNotCenteredCheckDeltaFactorY,
                isOldCheckEnabled,
            )
        }
    }

    constructor(parcel: Parcel) : this(readOptions(parcel))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(faceDetectorOptions.enabledOptionalChecks.size)
        for (optionalCheck in faceDetectorOptions.enabledOptionalChecks) {
            parcel.writeInt(optionalCheck.ordinal)
        }
        parcel.writeFloat(faceDetectorOptions.faceNotCenteredCheckDeltaFactorX)
        parcel.writeFloat(faceDetectorOptions.faceNotCenteredCheckDeltaFactorY)
        ParcelBooleans.write(parcel, faceDetectorOptions.deprecatedFaceIsNotCenteredCheckEnabled)
    }
}
