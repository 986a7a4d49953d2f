/*
 * Request with no extra payload that targets /finalizeRotation under the type finalize_rotation;
 * success does not update the database.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class FinalizeRotationRequest(context: Context) : Request(context) {
    override val requestType: String
        get() = "finalize_rotation"

    override val servicePostfix: String
        get() = "/finalizeRotation"

    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = false
}
