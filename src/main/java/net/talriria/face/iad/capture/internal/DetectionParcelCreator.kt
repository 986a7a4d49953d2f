/*
 * A Parcelable creator that rebuilds a CapturedDataParcel through its Parcel constructor and makes
 * null-filled arrays of the requested size.
 */
package net.talriria.face.iad.capture.internal

import android.os.Parcel
import android.os.Parcelable

class DetectionParcelCreator : Parcelable.Creator<CapturedDataParcel> {
    override fun createFromParcel(parcel: Parcel): CapturedDataParcel {
        return CapturedDataParcel(parcel)
    }

    override fun newArray(size: Int): Array<CapturedDataParcel?> {
        return arrayOfNulls(size)
    }
}
