/*
 * Requests user info for a device id. Gson sends the id under the JSON key id, and the signature,
 * public key and offline policy checks all answer true.
 */
package com.teltatec.v2.network.request.beans

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

import androidx.annotation.Keep

@Keep
@Instrumented
data class UserInfoRequest(
        @SerializedName("id")
        private var deviceId : String? = null
) : BaseRequest("get_user_info") {

    override fun isSignatureEnabled(): Boolean {
        return true
    }

    override fun isPublicKeyNeeded(): Boolean {
        return true
    }

    /**
     * Uses the same phone access path as the other requests.
     */
    override fun getBaseUrl(base: String): String {
        return "https://$base/AccellServer/phone_access"
    }

    override fun isOfflinePolicyCheck(): Boolean {
        return true
    }
}
