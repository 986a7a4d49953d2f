/*
 * Collects the view model's accounts StateFlow and renders one row per index through
 * AuthenticationHomeItemsContent. revealedCardId is shared by the drag callbacks, the swipe config
 * and the row callbacks, and that shared state keeps a drag and a swipe from running together.
 */
package com.teltatec.v2.authenticationtab.ui.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.accounts.LocalAccount
import com.teltatec.v2.authenticationtab.ui.components.card.SwipeConfig
import com.teltatec.v2.authenticationtab.ui.components.dragdrop.dragDropPointerInput
import com.teltatec.v2.authenticationtab.ui.components.dragdrop.rememberDragDropState

/**
 * The accounts tab's list: one card per account in the stored order. A long press and drag moves
 * a card (the new order is stored), a swipe reveals its edit and remove buttons (one card open at
 * a time) and a tap opens the account.
 */
@Composable
fun AuthenticationAccountList(
    modifier: Modifier,
    viewModel: AuthenticationHomeViewModel,
    onAccountSelected: (LocalAccount) -> Unit,
) {
    val accounts by viewModel.accounts.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // It is typed Any? because the row callbacks receive it as MutableState<Any?>. The swipe
    // config reads it with as? String, so a value that is not a String counts as no open card.
    val revealedCardId = remember { mutableStateOf<Any?>(null) }
    // Starting a drag clears revealedCardId, which closes any open card. Each index change during
    // the drag goes to viewModel.onPositionChanged.
    val dragDropState = rememberDragDropState(
        listState,
        onMove = { from, to -> viewModel.onPositionChanged(from, to) },
        onDragStart = { revealedCardId.value = null }
    )
    // Swiping is off while draggedItemIndex is set. onCardClosed clears the id only when the
    // closing card is the open one: with A open, swiping B sets "B", and A's later close sees "B"
    // and leaves it.
    val swipeConfig = SwipeConfig(
        swipeEnabled = dragDropState.draggedItemIndex == null,
        currentRevealedCardId = revealedCardId.value as? String,
        onCardRevealed = { revealedCardId.value = it },
        onCardClosed = { if (revealedCardId.value == it) revealedCardId.value = null },
        onSwipeEnd = {}
    )
    // A tap passes the row's item to onAccountSelected only if it is a LocalAccount; any other
    // item is dropped.
    val itemContent = AuthenticationHomeItemsContent(
        accounts,
        dragDropState,
        swipeConfig,
        viewModel,
        { account -> (account as? LocalAccount)?.let(onAccountSelected) },
        revealedCardId
    )
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .testTag("accountsList")
            .dragDropPointerInput(dragDropState),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 15.dp)
    ) {
        items(accounts.size) { index -> itemContent.invoke(this, index) }
    }
}
