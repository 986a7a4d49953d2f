/*
 * Rebuilds FaceIadResultParcel objects from a Parcel and allocates arrays of them, filled with
 * nulls, for Android's Parcelable machinery.
 */
package net.talriria.face.iad.capture.internal

import android.os.Parcel
import android.os.Parcelable

internal class ParcelCreator : Parcelable.Creator<FaceIadResultParcel> {
    override fun createFromParcel(parcel: Parcel): FaceIadResultParcel = FaceIadResultParcel(parcel)

    override fun newArray(size: Int): Array<FaceIadResultParcel?> = arrayOfNulls(size)
}
