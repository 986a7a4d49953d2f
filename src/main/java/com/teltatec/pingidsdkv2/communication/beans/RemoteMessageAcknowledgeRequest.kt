/*
 * Region request that acknowledges a push message at a URL the caller supplies; success does not
 * update the database.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class RemoteMessageAcknowledgeRequest(context: Context, geoCode: String) :
    RegionRequest(context, geoCode) {
    override val requestType: String?
        get() = "push.ack"
    override val servicePostfix: String
        get() {
            return url
        }
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = false

    /**
     * setUrl must run before servicePostfix is read, as the lateinit access would otherwise throw.
     */
    private lateinit var url: String

    fun setUrl(url: String) {
        this.url = url
    }
}
