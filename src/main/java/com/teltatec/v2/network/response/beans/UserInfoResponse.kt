/*
 * Holds the user profile and settings from a server response, filled by Gson through the
 * serialized names, and lets it travel between Android components as a Parcelable. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and the two must change
 * together. Nullable values that are not strings get an int marker first: 0 means null, and 1
 * means the value follows. The service list is written element by element with Java serialization.
 * The version model is written by its own writeToParcel and rebuilt by its CREATOR.
 */
package com.teltatec.v2.network.response.beans

import android.os.Parcel
import android.os.Parcelable

import com.alveria.access.versionupdate.VersionUpdateModel
import com.alveria.communication.beans.ServiceInfo
import com.google.gson.annotations.SerializedName

import markers.ResponseMarker

import parser.JwtParser2

@JwtParser2
@ResponseMarker
data class UserInfoResponse(
    @SerializedName("first_name")
    var firstName: String? = null,
    @SerializedName("user_image")
    val userImage: String? = null,
    @SerializedName("adv")
    val advertisement: String? = null,
    @SerializedName("services_list")
    val services: List<ServiceInfo>?,
    @SerializedName("version_update_notifications")
    val versionUpdateModel: VersionUpdateModel? = null,
    @SerializedName("mobile_pin_code_length")
    val mobilePinCodeLength: Int = 0,
    @SerializedName("mobile_force_pin_code")
    val mobileForcePinCode: String? = null,
    @SerializedName("clock_out_of_sync")
    val isClockOutOfSync: Boolean? = null,
    @SerializedName("enc_sid")
    val encSid: String? = null
): BaseResponse(), Parcelable {

    /**
     * The elements are collected as Any? and then cast to List<ServiceInfo>. Because of type
     * erasure that cast is not checked at runtime, so an element of the wrong type only fails
     * where a caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // A non-zero marker is followed by the element count and the serialized elements
        parcel.readInt().let {
            // For example, if the marker is 1 and the size is 2, this makes two readSerializable
            // calls. If the marker is 0, no size is read and services stays null.
            if (it == 0) null else parcel.readInt().let { size ->
                ArrayList<Any?>(size).apply {
                    for (i in 0 until size) {
                        add(parcel.readSerializable())
                    }
                } as List<ServiceInfo>
            }
        },
        if (parcel.readInt() == 0) null else VersionUpdateModel.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
    )

    /**
     * The write order must match the parcel constructor argument for argument. Inserting or
     * reordering one write shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(userImage)
        parcel.writeString(advertisement)
        // An empty list writes marker 1 and size 0, so it comes back as an empty list and not as
        // null.
        if (services == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(services.size)
            services.forEach {
                parcel.writeSerializable(it)
            }
        }
        // The nested model adds no length prefix, so its own read must consume exactly what its
        // writeToParcel writes, or the fields after it are misread.
        if (versionUpdateModel == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            versionUpdateModel.writeToParcel(parcel, flags)
        }
        parcel.writeInt(mobilePinCodeLength)
        parcel.writeString(mobileForcePinCode)
        // The three states are written as 0 for null, 1 then 1 for true, and 1 then 0 for false.
        // The constructor decodes them in the same way.
        if (isClockOutOfSync == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isClockOutOfSync) 1 else 0)
        }
        parcel.writeString(encSid)
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "UserInfoResponse(firstName=$firstName, userImage=$userImage, advertisement=$advertisement, services=$services, versionUpdateModel=$versionUpdateModel, mobilePinCodeLength=$mobilePinCodeLength, mobileForcePinCode=$mobileForcePinCode, isClockOutOfSync=$isClockOutOfSync, encSid=$encSid)"
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. newArray returns slots that are
     * all null.
     */
    companion object CREATOR : Parcelable.Creator<UserInfoResponse> {
        override fun createFromParcel(parcel: Parcel): UserInfoResponse {
            return UserInfoResponse(parcel)
        }

        override fun newArray(size: Int): Array<UserInfoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
