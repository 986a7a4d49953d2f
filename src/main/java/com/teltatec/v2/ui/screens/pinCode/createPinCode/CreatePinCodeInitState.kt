/*
 * Holds the first-render layout values for the PIN creation screen.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class CreatePinCodeInitState(
    val showViewText: Boolean = false,
    val spacerSize: Dp = 0.dp,
)
