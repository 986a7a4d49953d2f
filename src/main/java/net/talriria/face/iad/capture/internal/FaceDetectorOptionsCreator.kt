/*
 * Parcelable.Creator for FaceDetectorOptionsParcel: it reads an instance through that class's
 * Parcel constructor and allocates arrays of nulls for typed array reads.
 */
package net.talriria.face.iad.capture.internal

import android.os.Parcel
import android.os.Parcelable

internal class FaceDetectorOptionsCreator : Parcelable.Creator<FaceDetectorOptionsParcel> {
    override fun createFromParcel(parcel: Parcel): FaceDetectorOptionsParcel = FaceDetectorOptionsParcel(parcel)

    override fun newArray(size: Int): Array<FaceDetectorOptionsParcel?> = arrayOfNulls(size)
}
