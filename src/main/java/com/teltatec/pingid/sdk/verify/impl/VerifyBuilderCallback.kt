/*
 * Passes the client builder's start result to a VerifyListener. An error becomes onStartError,
 * with null text sent as empty, and success calls onSuccess without passing on the client.
 */
package com.teltatec.pingid.sdk.verify.impl

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.sdk.pingoneverify.PingOneVerifyClient
import verify.VerifyListener

@Instrumented
class VerifyBuilderCallback(private val listener: VerifyListener
) : PingOneVerifyClient.Builder.BuilderCallback {

    override fun onError(s: String?) {
        listener.onStartError(s.orEmpty())
    }

    override fun onSuccess(client: PingOneVerifyClient?) {
        listener.onSuccess()
    }
}
