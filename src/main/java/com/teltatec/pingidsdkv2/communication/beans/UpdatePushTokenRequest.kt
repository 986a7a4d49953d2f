/*
 * Request that sends a push token and its notification provider to the update path; both are
 * private constructor properties, so only this class can read them.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

open class UpdatePushTokenRequest(context: Context,
                                  private val pushToken: String,
                                  private val notificationProvider: String)
    : Request(context) {

    /**
     * Declared as nullable String?, unlike the other requests here, although this getter always
     * returns a value.
     */
    override val requestType: String?
        get() = "update_push_token"

    override val servicePostfix: String
        get() = "/updatePushToken"
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = true
}
