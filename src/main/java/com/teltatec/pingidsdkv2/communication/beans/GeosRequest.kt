/*
 * Request for the /geos service carrying an optional prefix that stays null unless a caller sets
 * it; success does not update the database.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class GeosRequest(context: Context) : Request(context) {
    var prefix: String? = null

    override val requestType: String
        get() = "geos"
    override val servicePostfix: String
        get() = "/geos"
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = false
}
