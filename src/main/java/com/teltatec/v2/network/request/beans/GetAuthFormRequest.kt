/*
 * Request for an auth form that carries a session id. It answers true to the signature, public key
 * and offline policy checks, and it targets the phone access path on the given host.
 */
package com.teltatec.v2.network.request.beans

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

import androidx.annotation.Keep

@Keep
@Instrumented
data class GetAuthFormRequest(
        @SerializedName("session_id")
        private var sessionId : String
) : BaseRequest("get_auth_form") {

    override fun isSignatureEnabled(): Boolean {
        return true
    }

    override fun isPublicKeyNeeded(): Boolean {
        return true
    }

    override fun getBaseUrl(base: String): String {
        return "https://$base/AccellServer/phone_access"
    }

    override fun isOfflinePolicyCheck(): Boolean {
        return true
    }

}
