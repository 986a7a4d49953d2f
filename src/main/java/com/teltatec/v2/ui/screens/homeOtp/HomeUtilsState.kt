/*
 * Wraps an optional DeviceState, which is null unless one is passed.
 */
package com.teltatec.v2.ui.screens.homeOtp

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.utils.DeviceState

@Instrumented
data class HomeUtilsState(
    val deviceState: DeviceState? = null,
)
