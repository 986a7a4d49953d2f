package net.talriria.face.iad.capture.internal

import android.os.Parcel

/**
 * Writes a boolean to a parcel as an int (1 or 0) and reads it back.
 */
internal object ParcelBooleans {
    fun write(parcel: Parcel, value: Boolean) = parcel.writeInt(if (value) 1 else 0)

    fun read(parcel: Parcel): Boolean = parcel.readInt() != 0
}
