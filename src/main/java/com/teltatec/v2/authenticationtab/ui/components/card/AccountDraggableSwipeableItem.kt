/*
 * Wraps one swipeable account card in a draggable list item, so the card can be reordered by
 * dragging and swiped for its buttons, with a 15dp gap below it.
 */
package com.teltatec.v2.authenticationtab.ui.components.card

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.accounts.LocalAccount
import com.teltatec.v2.authenticationtab.ui.components.dragdrop.DragDropState
import com.teltatec.v2.authenticationtab.ui.components.dragdrop.DraggableItem

@Composable
fun AccountDraggableSwipeableItem(
    dragDropState: DragDropState,
    index: Int,
    link: LocalAccount,
    enabled: Boolean,
    buttons: List<AccountButtonData>,
    swipeConfig: SwipeConfig,
    onAction: (AccountCardEvent) -> Unit,
) {
    // DraggableItem reports isDragging, which is passed on as disableSwipe so the card cannot be
    // swiped while it is being dragged; enabled only decides whether the new label shows.
    DraggableItem(
        dragDropState = dragDropState,
        index = index,
    ) { isDragging ->
        AccountSwipeableCard(
            link = link,
            showNewLabel = enabled,
            disableSwipe = isDragging,
            buttons = buttons,
            swipeConfig = swipeConfig,
            onAction = onAction,
        )
        // The gap is part of the item's content rather than of the list.
        Spacer(Modifier.height(15.dp))
    }

}
