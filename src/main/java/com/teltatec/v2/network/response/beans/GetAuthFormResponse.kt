/*
 * Holds the authentication form response that Gson fills from the JSON keys named in
 * @SerializedName, and lets it travel inside an Android Parcel. writeToParcel writes this class's
 * fields in constructor order and then hands over to BaseResponse. CREATOR reads them back
 * positionally, builds the instance, and then reads BaseResponse's part and copies its fields
 * across. Every write must be matched by a read of the same type in the same place, or every later
 * value is misread.
 */
package com.teltatec.v2.network.response.beans

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.alveria.communication.beans.MessageConfig
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.LinkedHashMap

@Keep
data class GetAuthFormResponse(@SerializedName("protocol") var protocol: String? = null,
                               @SerializedName("show_authentication") val showAuth: String? = null,
                               @SerializedName("location_collection_disabled") val locationCollectionDisabled: Boolean? = true,
                               @SerializedName("form_data") val formData: Map<String, String>? = null,
                               @SerializedName("authentication_information_enabled") val authInfoEnabled: String? = null,
                               val checksum: String? = null,
                               val timeout: Long? = null,
                               val action: String? = null,
                               val metadata: MessageConfig? = null,
                               val status: String? = null,
                               @SerializedName("status_message") val statusMessage: String? = null,
                               var numberListForMatch: MutableList<Int>? = null,
                               @SerializedName("enc_sid") val encSid: String? = null): BaseResponse() , Parcelable {

    /**
     * Returns 0 because no field is flagged as holding file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(protocol)
            writeString(showAuth)
            // Nullable non-string values get a presence flag: true writes 1,1, false writes 1,0
            // and null writes a single 0, which the matching read turns back into null.
            locationCollectionDisabled?.also {
                writeInt(1)
                writeInt(if(it) 1 else 0)
            } ?: run {
                writeInt(0)
            }
            // The map is written as flag, size, then key and value pairs in iteration order, so
            // {"a":"b"} becomes 1, 1, "a", "b".
            formData?.also {
                writeInt(1)
                writeInt(it.size)
                it.forEach { (t, u) ->
                    writeString(t)
                    writeString(u)
                }
            } ?: run {
                writeInt(0)
            }
            writeString(authInfoEnabled)
            writeString(checksum)
            timeout?.also {
                writeInt(1)
                writeLong(it)
            } ?: run {
                writeInt(0)
            }
            writeString(action)
            // metadata goes through Java serialization and comes back as a new deserialized
            // instance, cast to MessageConfig?.
            writeSerializable(metadata)
            writeString(status)
            writeString(statusMessage)
            // An empty list writes 1,0 and reads back as an empty list, which stays distinct from
            // null (a single 0).
            numberListForMatch?.also {
                writeInt(1)
                writeInt(it.size)
                it.forEach {
                    writeInt(it)
                }
            } ?: run {
                writeInt(0)
            }
            writeString(encSid)
        }
        // BaseResponse's fields follow, in its own order.
        super.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetAuthFormResponse> = object : Parcelable.Creator<GetAuthFormResponse> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): GetAuthFormResponse {
                // Constructor arguments are evaluated left to right, so each parcel read below
                // must stay in the same slot as its write. The flag-prefixed fields read their
                // flag before their value.
                return GetAuthFormResponse(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if(it == 0) null  else parcel.readInt() != 0 },
                    if(parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        // Entries are read as written, without null checks
                        val result = LinkedHashMap<String?, String?>(size)
                        repeat(size) {
                            result.put(parcel.readString(), parcel.readString())
                        }
                        // The cast is unchecked, so a null key or value read from the parcel
                        // passes through despite the non-null type.
                        result as Map<String, String>
                    }, parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readSerializable() as MessageConfig?,
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        val result = ArrayList<Int>(size)
                        repeat(size) {
                            result.add(parcel.readInt())
                        }
                        result
                    },
                    parcel.readString()).also {
                        // errorId is fixed at construction, so only BaseResponse's other fields
                        // come back.
                        val base = BaseResponse.createFromParcel(parcel)
                        // base is a separate instance, so each BaseResponse field is restored only
                        // if it is copied here.
                        it.responseStatus = base.responseStatus
                        it.errorDescription = base.errorDescription
                        it.localFallBackData = base.localFallBackData
                        it.keyRotationRequired = base.keyRotationRequired
                        it.keyRotationStatus = base.keyRotationStatus
                        it.metaHeaderSignature = base.metaHeaderSignature
                    }
            }

            // Returns a null-filled array of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<GetAuthFormResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
