/*
 * Wraps the optional enrollment object that Gson reads from the JSON key "p1.enrollment"; it stays
 * null when absent.
 */
package com.teltatec.pingidsdkv2.communication.models

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PingOneEnrollmentModel(
    @SerializedName("p1.enrollment")
    val pingOneEnrollment: PingOneEnrollment? = null
)
