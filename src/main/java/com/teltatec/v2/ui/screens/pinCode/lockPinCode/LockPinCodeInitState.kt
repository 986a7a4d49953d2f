/*
 * Immutable layout settings for the lock PIN screen, all off or zero by default.
 */
package com.teltatec.v2.ui.screens.pinCode.lockPinCode

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class LockPinCodeInitState(
    val showViewText: Boolean = false,
    val spacerSize: Dp = 0.dp,
    val isShowingLastTime: Boolean = false,
)
