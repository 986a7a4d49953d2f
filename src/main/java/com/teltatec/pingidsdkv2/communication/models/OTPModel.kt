/*
 * Pairs an optional secret with a window step size that defaults to zero.
 */
package com.teltatec.pingidsdkv2.communication.models

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class OTPModel(
    val secret: String? = null,
    val windowStepSize: Int = 0)
