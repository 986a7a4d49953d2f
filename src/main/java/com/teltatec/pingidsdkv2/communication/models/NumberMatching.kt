/*
 * Holds one mutable, nullable number that stays null until assigned.
 */
package com.teltatec.pingidsdkv2.communication.models

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class NumberMatching(
    var number: Int? = null
)
