/*
 * Sealed set of lock-screen actions; its only case reports a changed PIN entry.
 */
package com.teltatec.v2.ui.screens.pinCode.lockPinCode

sealed class LockPinCodeAction {
    data class EnterPinCodeChanged (val code: String): LockPinCodeAction()
}
