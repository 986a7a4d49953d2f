/*
 * Holds an environment id that Kotlin types as required and non-null.
 */
package com.teltatec.pingidsdkv2.communication.models

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PingOneEnvironmentModel(
    val id:String
)
