package com.alveria.access.versionupdate

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable

/**
 * The versions the server names for an app update: the optional one, the required one and the
 * latest one (each null or "" when none).
 */
data class VersionUpdateModel(
    val optional: String? = null,
    val required: String? = null,
    val latest: String? = null
) : Parcelable, Serializable {

    fun toJsonString(): String = Gson().toJson(this)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(optional)
        parcel.writeString(required)
        parcel.writeString(latest)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VersionUpdateModel> = object : Parcelable.Creator<VersionUpdateModel> {
            override fun createFromParcel(parcel: Parcel) =
                VersionUpdateModel(parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<VersionUpdateModel?> = arrayOfNulls(size)
        }
    }
}
