/*
 * Carries a CapturedFaceIadData across a Parcel by writing only its selfie, wrapped in a
 * ParcelableRecord, and rebuilding the data from that record on read. The Parcel constructor is
 * the read half of writeToParcel, so both must keep the same layout of one nullable Parcelable.
 */
package net.talriria.face.iad.capture.internal

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import net.talriria.face.iad.capture.CapturedFaceIadData

internal class CapturedDataParcel : Parcelable {

    constructor(parcel: Parcel) {
        // API 33 and up use the class-typed readParcelable; older levels use the untyped overload
        // with the same class loader.
        val selfieParcel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(
                CapturedDataParcel::class.java.classLoader,
                ParcelableRecord::class.java,
            )
        } else {
            parcel.readParcelable<ParcelableRecord>(CapturedDataParcel::class.java.classLoader)
        }
        // A missing record, or one whose value is null, leaves data null.
        data = selfieParcel?.value?.let { CapturedFaceIadData(it) }
        selfie = selfieParcel
    }

    constructor(data: CapturedFaceIadData) {
        this.data = data
        this.selfie = data.selfie?.let { ParcelableRecord(it) }
    }

    val data: CapturedFaceIadData?
    private var selfie: ParcelableRecord? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null record is written when selfie is null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.selfie, flags)
    }

    companion object {
        @JvmField
        val CREATOR = DetectionParcelCreator()
    }
}
