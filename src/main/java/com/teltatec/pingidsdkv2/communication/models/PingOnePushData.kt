/*
 * Carries a PingOne push payload whose JSON keys map to properties through Gson's @SerializedName,
 * and makes it Parcelable by hand. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two must change together.
 * The application context travels as JSON text and is reparsed with Gson. Each nullable nested
 * model is preceded by a 0 or 1 presence flag.
 */
package com.teltatec.pingidsdkv2.communication.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class PingOnePushData(
    @SerializedName("type")
    val pushType: String?,
    val region: String,
    @SerializedName("client-context")
    val clientContext: String?,
    @SerializedName("application-context")
    val applicationContext: JsonElement?,
    @SerializedName("_links")
    val pingOneLinksModel: PingOneLinksModel,
    @SerializedName("timeout")
    val timeout: PingOneAuthTimeout?,
    @SerializedName("numberMatching")
    val numberMatchingModel: PingOneNumMatchingModel?,
) : Parcelable {
    /**
     * Yields the context only when it is a JSON object; an array, a primitive, JSON null or a
     * missing value gives null.
     */
    val applicationContextObject : JsonObject?
        get() = applicationContext?.takeIf { it.isJsonObject }?.asJsonObject

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pushType)
        parcel.writeString(region)
        parcel.writeString(clientContext)
        // JsonElement is not Parcelable, so its JSON text is written instead; a null context
        // writes a null string.
        parcel.writeString(applicationContext?.toString())
        pingOneLinksModel.writeToParcel(parcel, flags)

        // Flag 0 marks an absent timeout, and the reader checks this int before reading a timeout.
        if (timeout == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            timeout.writeToParcel(parcel, flags)
        }
        if (numberMatchingModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            numberMatchingModel.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PingOnePushData> = object : Parcelable.Creator<PingOnePushData> {
            override fun createFromParcel(parcel: Parcel): PingOnePushData {
                // Reads the fields in write order; region is never null when written, so the !!
                // holds for parcels made by writeToParcel.
                return PingOnePushData(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()?.let { Gson().fromJson(it, JsonElement::class.java) },
                    pingOneLinksModel = parcelableCreator<PingOneLinksModel>().createFromParcel(parcel),
                    timeout = if (parcel.readInt() == 0) { null } else { parcelableCreator<PingOneAuthTimeout>().createFromParcel(parcel) },
                    numberMatchingModel = if (parcel.readInt() == 0) { null } else { parcelableCreator<PingOneNumMatchingModel>().createFromParcel(parcel) },
                )
            }

            override fun newArray(size: Int): Array<PingOnePushData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
