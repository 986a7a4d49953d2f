/*
 * Renders one row of the accounts list by taking the account at a given index and passing it to a
 * card composable, together with the shared drag-drop state and swipe settings. The view model,
 * outer callback and mutable state are not used directly; they are combined into an action handler
 * that the card calls. The index must lie within the accounts list, or the lookup throws.
 */
package com.teltatec.v2.authenticationtab.ui.main

import app.accounts.LocalAccount
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.teltatec.v2.authenticationtab.ui.components.card.AccountDraggableSwipeableItem
import com.teltatec.v2.authenticationtab.ui.components.card.CardActions
import com.teltatec.v2.authenticationtab.ui.components.card.SwipeConfig
import com.teltatec.v2.authenticationtab.ui.components.dragdrop.DragDropState

// Lazy list item content: draws the draggable, swipeable card for the account at the given index.
class AuthenticationHomeItemsContent(
    private val accounts: List<LocalAccount>,
    private val dragDropState: DragDropState,
    private val swipeConfig: SwipeConfig,
    private val viewModel: AuthenticationHomeViewModel,

    private val callback: (Any?) -> Unit,
    private val state: MutableState<Any?>,
) {

    /**
     * p2 is the row index. A card is enabled only when its account has a creation timestamp, so a
     * null timestamp gives a disabled card.
     */
    @Composable
    fun invoke(p1: LazyItemScope, p2: Int): Unit = AccountDraggableSwipeableItem(
        dragDropState,
        p2,
        link = (accounts[p2]),
        enabled = (accounts[p2].creationTimestamp != null),
        buttons = CardActions.INSTANCE.items,
        swipeConfig = swipeConfig,
        onAction = remember(
            viewModel,
            accounts[p2],
            callback,
        ) {
            // Remembered by view model, account and callback, so recomposing with the same three
            // reuses one handler; state is not a key and is captured when the handler is created.
            ItemActionCallback(
                viewModel,
                accounts[p2],
                callback,
                state = state
            )
        }
    )
}
