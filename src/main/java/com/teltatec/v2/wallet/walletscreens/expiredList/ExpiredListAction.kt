/*
 * Lists the user events of the expired list screen as a sealed hierarchy, so a `when` over an
 * action can cover every case without an else branch.
 */
package com.teltatec.v2.wallet.walletscreens.expiredList

sealed class ExpiredListAction {
    data class SwipeEnd(val cardId: String, val revealed: Boolean) : ExpiredListAction()
    data class EditItem(val itemId: String?) : ExpiredListAction()
    data class ItemChecked(val itemId: String, val isChecked: Boolean) : ExpiredListAction()
    data class DeleteItem(val itemId: String) : ExpiredListAction()
    /**
     * Object cases carry no data, so each is a single shared instance.
     */
    data object DeleteMarkedItems : ExpiredListAction()
    data class RevealCard(val itemId: String) : ExpiredListAction()
    data class CloseCard(val itemId: String) : ExpiredListAction()
    data object CancelEdit : ExpiredListAction()
    data object DeleteConfirmed : ExpiredListAction()
    data object CancelDelete : ExpiredListAction()
    data object SelectAll : ExpiredListAction()
    data object DeselectAll : ExpiredListAction()
}
