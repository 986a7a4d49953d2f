package com.teltatec.v2.data

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ClockOutOfSyncData(
    val isClockOutOfSync: Boolean,
    val requestType: String
)
