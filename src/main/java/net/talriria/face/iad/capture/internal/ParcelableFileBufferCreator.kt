/*
 * A Parcelable creator that rebuilds a ParcelableFileBuffer from its parceled file and makes
 * null-filled arrays of a given size.
 */
package net.talriria.face.iad.capture.internal

import android.os.Parcel
import android.os.Parcelable

class ParcelableFileBufferCreator : Parcelable.Creator<ParcelableFileBuffer> {
    override fun createFromParcel(parcel: Parcel) = ParcelableFileBuffer(parcel)
    override fun newArray(size: Int): Array<ParcelableFileBuffer?> = arrayOfNulls(size)
}
