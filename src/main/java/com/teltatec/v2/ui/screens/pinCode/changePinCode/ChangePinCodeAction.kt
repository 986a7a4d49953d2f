/*
 * Describes the three text-change events of the change-PIN screen, one per field, each carrying
 * that field's current text.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class ChangePinCodeAction {
    data class EnterCurrentPinChanged(val codeText: String) : ChangePinCodeAction()
    data class EnterNewPinChanged(val codeText: String) : ChangePinCodeAction()
    data class ReEnterNewPinChanged(val codeText: String) : ChangePinCodeAction()
}
