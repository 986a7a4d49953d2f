/*
 * Holds an optional environment id, which defaults to null when not supplied.
 */
package com.teltatec.pingidsdkv2.communication.models

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PingOneEnvironment(
    val id: String? = null
)
