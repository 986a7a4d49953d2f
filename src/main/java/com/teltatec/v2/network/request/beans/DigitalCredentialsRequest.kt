/*
 * Request body for digital wallet pairing: Gson writes the pairing JWT and the application
 * instance id under snake_case keys, and the target URL is built from a host.
 */
package com.teltatec.v2.network.request.beans

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class DigitalCredentialsRequest(@SerializedName("jwt_for_digital_wallet_pairing") private var jwtForDigitalWalletPairing: String? = null, @SerializedName("application_instance_id") private var applicationInstanceId: String? = null) :
        BaseRequest("digital_credentials") {

    override fun getBaseUrl(base: String): String {
        return "https://$base/AccellServer/phone_access"
    }
}
