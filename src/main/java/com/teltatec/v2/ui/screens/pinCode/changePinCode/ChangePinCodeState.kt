/*
 * Holds the change-PIN screen's state as one immutable value: the three PIN field texts, step and
 * save flags, a clear-text request and an optional error.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode

import androidx.annotation.StringRes
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ChangePinCodeState(
    val userEnteredPinWhileError: Boolean = false,
    val clearPinCodeText: Boolean = false,
    @StringRes val error: Int? = null,
    val isEnter: Boolean = false,
    val isReEnter: Boolean = false,
    val enterPinText: String = "",
    val enterNewPinText: String = "",
    val reEnterNewPinText: String = "",
    val isSaved: Boolean = false
) {
    /**
     * These getters re-expose fields under other names without changing them.
     */
    val isSavedValue: Boolean get() = isSaved
    val isClearPinCodeText: Boolean get() = clearPinCodeText
    val isEnterValue: Boolean get() = isEnter
    val isReEnterValue: Boolean get() = isReEnter
    /**
     * error is a string resource id; null means no error is set.
     */
    val errorValue: Int? get() = error
}
