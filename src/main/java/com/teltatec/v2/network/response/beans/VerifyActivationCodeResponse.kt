/*
 * Holds the reply to an activation-code check, filled by Gson through the serialized names, and
 * carries it across Android components as a Parcelable. Reads in the parcel constructor and writes
 * in writeToParcel follow the same field order, so the two must be edited together. The nullable
 * Boolean uses an int marker, and the string list uses Android's own list encoding.
 */
package com.teltatec.v2.network.response.beans

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import markers.ResponseMarker

@Keep
@ResponseMarker
data class VerifyActivationCodeResponse(
    @SerializedName("session_id")
    val sessionId: String?,
    @SerializedName("id")
    val deviceId: String?,
    @SerializedName("public_key")
    val publicKey: String?,
    @SerializedName("onboarding_form_type")
    val onBoardingFormType: String?,
    @SerializedName("onboarding_form_type_params")
    val onBoardingFormTypeParams: ArrayList<String>?,
    @SerializedName("user_image")
    val userImage: String?,

    @SerializedName("location_collection_disabled")
    val locationCollectionDisabled: Boolean?,
    @SerializedName("mobile_pin_code_length")
    val mobilePinCodeLength: Int = 0,
    @SerializedName("mobile_force_pin_code")
    val mobileForcePinCode: String? = null
) : BaseResponse(), Parcelable {

    /**
     * All nine arguments are passed positionally, so the declared defaults are never used on this
     * path. Every value comes from the parcel in write order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
        parcel.writeString(deviceId)
        parcel.writeString(publicKey)
        parcel.writeString(onBoardingFormType)
        // writeStringList pairs with createStringArrayList in the constructor. A null list comes
        // back as null, and an empty list comes back as empty.
        parcel.writeStringList(onBoardingFormTypeParams)
        parcel.writeString(userImage)
        // The inner writeInt(1) runs before the outer writeInt, so true writes 1 then 1 and false
        // writes 1 then 0. Null writes only 0. This matches the constructor, which reads a second
        // int only after a non-zero marker.
        parcel.writeInt(if (locationCollectionDisabled == null) 0 else {
            parcel.writeInt(1)
            if (locationCollectionDisabled == true) 1 else 0
        })
        // The length is written even when it is 0, because the reader always takes an int here.
        parcel.writeInt(mobilePinCodeLength)
        parcel.writeString(mobileForcePinCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lists all nine constructor properties in declaration order.
     */
    override fun toString(): String {
        return "VerifyActivationCodeResponse(sessionId=$sessionId, deviceId=$deviceId, publicKey=$publicKey, onBoardingFormType=$onBoardingFormType, onBoardingFormTypeParams=$onBoardingFormTypeParams, userImage=$userImage, locationCollectionDisabled=$locationCollectionDisabled, mobilePinCodeLength=$mobilePinCodeLength, mobileForcePinCode=$mobileForcePinCode)"
    }

    /**
     * Android finds this static CREATOR to rebuild instances from a parcel. newArray gives an
     * array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<VerifyActivationCodeResponse> {
        override fun createFromParcel(parcel: Parcel): VerifyActivationCodeResponse {
            return VerifyActivationCodeResponse(parcel)
        }

        override fun newArray(size: Int): Array<VerifyActivationCodeResponse?> {
            return arrayOfNulls(size)
        }
    }
}
