/*
 * Holds the change-PIN screen's initial layout values; spacerSizeValue turns the raw float into
 * Dp, so 24f becomes 24.dp.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ChangePinCodeInitState(
    val spacerSize: Float = 0f,
    val showViewText: Boolean = false
) {
    val spacerSizeValue: Dp get() = spacerSize.dp
    val isShowViewText: Boolean get() = showViewText
}
