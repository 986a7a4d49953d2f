/*
 * Region-scoped request that carries a code to claim; it targets the /authenticationCodes postfix
 * under the type claimAuthenticationCode, and success does not update the database.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
open class ClaimAuthenticationCodeRequest(context: Context,
                                             val code: String,
											 geoCode: String):
    RegionRequest(context, geoCode) {
    override val requestType: String?
        get() = "claimAuthenticationCode"
    override val servicePostfix: String
        get() = "/authenticationCodes"
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = false
}
