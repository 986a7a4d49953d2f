package com.teltatec.v2.network.request.beans

import com.google.gson.annotations.SerializedName

/**
 * Completes the onboarding session; the device is then paired with the organisation.
 */
data class FinalizeOnBoardingRequest(
    @SerializedName("session_id") private var sessionId: String?,
    @SerializedName("finger_print") private var deviceFp: String?,
    @SerializedName("id") private var deviceId: String?,
    @SerializedName("nickname") private var nickname: String?,
) : BaseRequest("finalize_onboarding") {
    override fun isPublicKeyNeeded(): Boolean = true
}
