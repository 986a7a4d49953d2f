/*
 * Events the pairing view model handles: onboarding state changes, retry, dismiss, and the
 * where-to-find-QR-code flag.
 */
package com.teltatec.v2.ui.screens.pairingScreen

import com.teltatec.v2.data.OnBoardingState

sealed class PairingEvent {
    data class OnBoardingEvent(val onBoardingState: OnBoardingState) : PairingEvent()
    object RetryEvent : PairingEvent()
    object DismissEvent : PairingEvent()
    data class UserClickedOnWhereToFindQrCode(val isNeedToShow: Boolean) : PairingEvent()
}
