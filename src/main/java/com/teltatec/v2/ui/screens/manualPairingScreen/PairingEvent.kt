/*
 * Defines the fixed set of events that the pairing view model takes through onEvent: an onboarding
 * state change, a manually entered code, and a dismiss.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.OnBoardingState

@Instrumented
sealed class PairingEvent {
    data class OnBoardingEvent(val onBoardingState: OnBoardingState) : PairingEvent()
    data class ManualCode(val manualCode: String) : PairingEvent()
    object DismissEvent : PairingEvent()
}
