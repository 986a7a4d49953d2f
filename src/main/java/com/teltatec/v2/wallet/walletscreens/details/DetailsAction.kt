/*
 * User intents sent to the details view model's onAction, covering asking for, confirming and
 * cancelling a delete, acknowledging a toast and showing a claim.
 */
package com.teltatec.v2.wallet.walletscreens.details

import com.teltatec.did.sdk.types.Claim

sealed class DetailsAction {
    data object DeleteCard : DetailsAction() {
        override fun toString(): String = "DeleteCard"
    }

    data object ConfirmDeleteCard : DetailsAction() {
        override fun toString(): String = "ConfirmDeleteCard"
    }

    data object CancelDeleteCard : DetailsAction() {
        override fun toString(): String = "CancelDeleteCard"
    }

    data object OnToastShown : DetailsAction() {
        override fun toString(): String = "OnToastShown"
    }

    /**
     * Carries the claim that replaces the one on screen.
     */
    data class ShowClaim(val claim: Claim) : DetailsAction()
}
