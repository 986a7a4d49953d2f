package com.teltatec.v2.network.response.beans

import com.google.gson.annotations.SerializedName

/**
 * The provision answer: the device's SID, encrypted with the public key it registered.
 */
class ProvisionResponse(@SerializedName("enc_sid") val encryptedSid: String? = null) : BaseResponse()
