package com.teltatec.v2.authenticationtab.ui.main

import androidx.compose.runtime.MutableState
import app.accounts.LocalAccount
import com.teltatec.v2.authenticationtab.ui.components.card.AccountCardEvent
import com.teltatec.v2.authenticationtab.ui.components.card.CardAction

/**
 * What a card's events do for its account: a tap opens it; the edit and remove buttons select it,
 * close the revealed card and start the edit sheet or the removal.
 */
class ItemActionCallback(
    private val viewModel: AuthenticationHomeViewModel,
    private val account: LocalAccount,
    private val callback: (Any?) -> Unit,
    private val state: MutableState<Any?>,
) : (AccountCardEvent) -> Unit {

    override fun invoke(event: AccountCardEvent) {
        when (event) {
            is AccountCardEvent.CardClicked -> callback(account)
            is AccountCardEvent.CardLongClicked -> Unit
            is AccountCardEvent.ButtonClicked -> {
                state.value = null
                viewModel.onAccountSelected(account)
                when (event.buttonData.type) {
                    CardAction.EDIT -> viewModel.onEditAccountClicked()
                    CardAction.DELETE -> viewModel.onDeleteAccountClicked()
                }
            }
        }
    }
}
