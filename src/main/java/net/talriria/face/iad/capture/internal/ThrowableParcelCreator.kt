/*
 * Parcelable creator for ParcelableThrowable: it rebuilds instances through the Parcel constructor
 * and makes arrays of the requested size filled with nulls.
 */
package net.talriria.face.iad.capture.internal

import android.os.Parcel
import android.os.Parcelable

internal class ThrowableParcelCreator : Parcelable.Creator<ParcelableThrowable> {
    override fun createFromParcel(p0: Parcel): ParcelableThrowable {
        return ParcelableThrowable(p0)
    }

    override fun newArray(p0: Int): Array<ParcelableThrowable?> {
        return arrayOfNulls(p0)
    }

}
