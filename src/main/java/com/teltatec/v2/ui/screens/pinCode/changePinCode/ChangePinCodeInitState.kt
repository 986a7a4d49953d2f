package com.teltatec.v2.ui.screens.pinCode.changePinCode

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Defaults mean no spacer height and hidden view text.
 */
@Instrumented
data class ChangePinCodeInitState(
    val spacerSize: Dp = 0.dp,
    val showViewText: Boolean = false
)
