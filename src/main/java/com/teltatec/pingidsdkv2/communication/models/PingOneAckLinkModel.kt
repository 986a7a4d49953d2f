/*
 * Holds a single link, which Gson reads from the JSON href key into url.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.parcelize.Parcelize

/**
 * Parcelize makes the link Parcelable, so it can pass between Android components.
 */
@Parcelize
@Instrumented
data class PingOneAckLinkModel(
    @SerializedName("href")
    val url: String?
) : Parcelable
