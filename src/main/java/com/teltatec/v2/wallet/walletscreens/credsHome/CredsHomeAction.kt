/*
 * Lists the events of the credentials home screen as one sealed hierarchy, so a `when` over them
 * can be exhaustive.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome

import com.teltatec.v2.ui.components.swipeablecard.SwipeItemData

sealed class CredsHomeAction {
    data class CardClosed(val cardId: String) : CredsHomeAction()
    data class CardRevealed(val cardId: String) : CredsHomeAction()
    data class ShowDeleteDialog(val cred: SwipeItemData) : CredsHomeAction()
    data object CancelDelete : CredsHomeAction()
    data object DeleteConfirmed : CredsHomeAction()
    data object LoadData: CredsHomeAction()
    /**
     * Carries both the card id and whether the swipe ended with that card revealed.
     */
    data class SwipeEnd(
        val cardId: String,
        val isRevealed: Boolean
    ) : CredsHomeAction()
    data object OnToastShown : CredsHomeAction()
}
