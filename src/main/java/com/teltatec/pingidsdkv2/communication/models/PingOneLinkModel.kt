/*
 * Holds one link, mapping the Gson keys "href" and "content-type" to url and an optional
 * contentType; it is Parcelable so it can travel in Android bundles.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.parcelize.Parcelize

@Instrumented
@Parcelize
data class PingOneLinkModel(
    @SerializedName("href")
    val url: String,
    @SerializedName("content-type")
    val contentType: String?) : Parcelable
