/*
 * Parcelable creator that rebuilds FaceIadOptionsParcel from a parcel and allocates null-filled
 * arrays of it.
 */
package net.talriria.face.iad.capture.internal

import android.os.Parcel
import android.os.Parcelable

internal class OptionsParcelCreator : Parcelable.Creator<FaceIadOptionsParcel> {
    override fun createFromParcel(parcel: Parcel): FaceIadOptionsParcel =
        FaceIadOptionsParcel(parcel)

    override fun newArray(size: Int): Array<FaceIadOptionsParcel?> = arrayOfNulls(size)
}
