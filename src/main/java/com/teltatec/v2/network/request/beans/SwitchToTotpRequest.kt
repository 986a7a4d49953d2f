/*
 * Request that holds only an optional session id and overrides nothing, so the URL and checks come
 * from BaseRequest.
 */
package com.teltatec.v2.network.request.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Keep stops shrinking tools from removing or renaming the class, so the Gson field names survive.
 */
@Instrumented
@Keep
data class SwitchToTotpRequest(@SerializedName("session_id") private var sessionId: String? = null) :
        BaseRequest("switch_to_totp")
