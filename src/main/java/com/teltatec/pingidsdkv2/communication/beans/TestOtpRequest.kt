/*
 * Request that sends a one-time code to the check path; its type and path are fixed, and it
 * reports true for isDatabaseUpdatedOnSuccess.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

open class TestOtpRequest(context: Context, val otp: String) : Request(context) {
    override val requestType: String
        get() = "testOtp"
    override val servicePostfix: String
        get() = "/checkOtp"
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = true
}
