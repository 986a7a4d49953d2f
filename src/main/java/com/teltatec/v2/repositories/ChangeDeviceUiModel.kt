package com.teltatec.v2.repositories

import java.io.Serializable

/** Structure used to expose the UI the scanned information */
data class ChangeDeviceUiModel(
    var decodedActivationCode: String?,
    var decodedQrCode: String? = null
) : Serializable
