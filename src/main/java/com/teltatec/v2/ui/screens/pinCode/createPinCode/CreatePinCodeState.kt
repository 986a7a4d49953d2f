/*
 * Immutable UI state for creating a PIN, keeping the first entry and the re-entry text in separate
 * fields.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode

import androidx.annotation.StringRes

/**
 * A null error means no message; otherwise it holds a string resource id.
 */
data class CreatePinCodeState(
    val userEnteredPinWhileError: Boolean = false,
    val clearPinCodeText: Boolean = false,
    val isReEnter: Boolean = false,
    val enterPinTextValue: String = "",
    val reEnterPinTextValue: String = "",
    @StringRes val error: Int? = null,
    val isSaved: Boolean = false
)
