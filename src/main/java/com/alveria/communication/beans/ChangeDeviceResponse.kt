/*
 * Gson-mapped reply to a device change, carrying a new activation key, a QR code image and an AES
 * key.
 */
package com.alveria.communication.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ChangeDeviceResponse(
    @SerializedName("new_activation_key") var newActivationKey: String?,
    @SerializedName("qr_code_image") var qrCodeImage: String?,
    @SerializedName("aes_key") var aesKey: String?
) : BaseResponse2(), Serializable {
    companion object {
        /**
         * Fixed so Java serialization stays compatible when the class changes.
         */
        private const val serialVersionUID: Long = 5827468996582702532L
    }
}
