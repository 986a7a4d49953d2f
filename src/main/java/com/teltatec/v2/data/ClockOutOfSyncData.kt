package com.teltatec.v2.data

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ClockOutOfSyncData(
    val isClockOutOfSync: Boolean,
    val requestType: String
) {
    /** The names the settings screens read the two values by. */
    val isClockOutOfSyncValue: Boolean get() = isClockOutOfSync
    val requestTypeValue: String get() = requestType
}
