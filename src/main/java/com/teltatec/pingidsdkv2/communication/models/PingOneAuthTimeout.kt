package com.teltatec.pingidsdkv2.communication.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.parcelize.Parcelize

/**
 * Represents AuthTimeout
 */
@Parcelize
@Instrumented
data class PingOneAuthTimeout(
    @SerializedName("duration")
    val duration: Int?,
    @SerializedName("critical_timeout")
    val criticalTimeout: String?,
    @SerializedName("startedAt")
    val startedAt: Long?,
) : Parcelable
