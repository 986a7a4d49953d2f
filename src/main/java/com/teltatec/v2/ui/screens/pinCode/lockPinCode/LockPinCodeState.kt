/*
 * Immutable lock PIN screen state holding the entered text, navigation and clearing flags, and an
 * optional string-resource error.
 */
package com.teltatec.v2.ui.screens.pinCode.lockPinCode

import androidx.annotation.StringRes

data class LockPinCodeState(
    val navigateToHome: Boolean = false,
    val clearPinCodeText: Boolean = false,
    val enterPinText: String = "",
    val userEnteredPinWhileError: Boolean = false,
    @StringRes val error: Int? = null,
)
