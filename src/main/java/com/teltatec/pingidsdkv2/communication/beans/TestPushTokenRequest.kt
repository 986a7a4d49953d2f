/*
 * Region-scoped request that tests a push token; it reports false for isDatabaseUpdatedOnSuccess.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

open class TestPushTokenRequest(context: Context, geoCode: String) : RegionRequest(context, geoCode) {
    override val requestType: String
        get() = "testPushToken"
    override val servicePostfix: String
        get() = "/testPushToken"
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = false
    /**
     * Must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pushToken: String
}
