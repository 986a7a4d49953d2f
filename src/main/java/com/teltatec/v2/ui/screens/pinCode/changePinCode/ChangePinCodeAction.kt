package com.teltatec.v2.ui.screens.pinCode.changePinCode

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Each action carries the text of one PIN field: current, new or re-entered new.
 */
@Instrumented
sealed class ChangePinCodeAction {
    data class EnterCurrentPinCodeChanged(val code: String) : ChangePinCodeAction()
    data class EnterNewPinCodeChanged(val code: String) : ChangePinCodeAction()
    data class ReEnterNewPinCodeChanged(val code: String) : ChangePinCodeAction()
}
