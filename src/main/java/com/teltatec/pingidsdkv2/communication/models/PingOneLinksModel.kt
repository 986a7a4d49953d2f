/*
 * Groups a required push-check link with an optional push-acknowledge link, read from the keys
 * "push.check" and "push.ack"; it is Parcelable for passing between Android components.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.parcelize.Parcelize

@Instrumented
@Parcelize
data class PingOneLinksModel(
    @SerializedName("push.check")
    val linkModel: PingOneLinkModel,
    @SerializedName("push.ack")
    val ackLinkModel: PingOneAckLinkModel?): Parcelable
