/*
 * Holds the status fields shared by server responses, maps them from JSON keys through Gson's
 * SerializedName names, and carries them across Android parcels. writeToParcel and
 * CREATOR.createFromParcel must visit the seven constructor fields in the same order, while the
 * two lateinit fields stay outside both.
 */
package com.teltatec.v2.network.response.beans

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.alveria.communication.beans.AnnotationExclusionStrategy
import com.alveria.communication.beans.LocalFallBackData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import datacenter.DataCenter

@Keep
@Instrumented
open class BaseResponse(
    @SerializedName("response_status")
    var responseStatus: Int = 0,
    @SerializedName("error_id")
    val errorId: Long = 0,
    @SerializedName("err_dscr")
    var errorDescription: String? = null,
    @SerializedName("local_fallback_data")
    var localFallBackData: LocalFallBackData? = null,
    @SerializedName("key_rotation_required")
    var keyRotationRequired: String? = null,
    @SerializedName("key_rotation_status")
    var keyRotationStatus: String? = null,
    @SerializedName("meta_header_signature")
    var metaHeaderSignature: String? = null
) : Response, Parcelable {
    /**
     * Not set by the constructor or the parcel, so it must be assigned after construction or
     * unparceling; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var requestType: String
    lateinit var dataCenter: DataCenter

    /**
     * Order is Int, Long, String, Serializable, then three Strings; createFromParcel reads in
     * exactly this sequence, so any change here needs the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(responseStatus)
        dest.writeLong(errorId)
        dest.writeString(errorDescription)
        dest.writeSerializable(localFallBackData)
        dest.writeString(keyRotationRequired)
        dest.writeString(keyRotationStatus)
        dest.writeString(metaHeaderSignature)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable lookup finds this object through the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<BaseResponse> {
        override fun createFromParcel(parcel: Parcel): BaseResponse {
            return BaseResponse(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readSerializable() as LocalFallBackData?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BaseResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Builds a new Gson on each call and leaves out whatever fields AnnotationExclusionStrategy
     * rejects.
     */
    override fun toFilteredJsonString(): String {
        var gson: Gson = GsonBuilder()
            .setExclusionStrategies(AnnotationExclusionStrategy())
            .create()

        return gson.toJson(this)
    }

    /**
     * toJson uses the runtime class, so subclass fields are included too.
     */
    override fun toJsonString(): String {
        var gsonBuilder: Gson = Gson()
        return gsonBuilder.toJson(this)
    }

}
