/*
 * Sealed set of inputs that VerifyViewModel.onEvent dispatches on: continue, cancel, or a wrapped
 * VerifyState.
 */
package com.teltatec.v2.ui.screens.verifyScreen

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class VerifyEvent {

    data object UserClickedOnContinue : VerifyEvent()

    data object UserClickedOnCancel : VerifyEvent()

    data class OnVerifyEvent(val state: VerifyState) : VerifyEvent()

}
