/*
 * Input changes for the PIN entry field and its re-entry field.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode

sealed class PinCodeEvent {
    data class EnterPinCodeChanged(val code: String) : PinCodeEvent()
    data class ReEnterPinCodeChanged(val code: String) : PinCodeEvent()
}
