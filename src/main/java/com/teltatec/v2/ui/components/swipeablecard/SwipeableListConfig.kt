package com.teltatec.v2.ui.components.swipeablecard

import androidx.compose.ui.graphics.painter.Painter

/**
 * Configuration for swipeable list items that includes the list of items, their state, and actions.
 */
data class SwipeableListConfig<T : SwipeableCardItem>(
    val items: List<T>,
    val icon: Painter? = null,
    val swipeEnabled: Boolean = true,
    val currentRevealedCardId: String?,
    val selectedItems: Set<String> = emptySet(),
    val showCheckboxes: Boolean = false,
    val onAction: (com.teltatec.v2.ui.components.swipeablecard.CardAction<T>) -> Unit,
    val onSwipeEnd: (itemId: String, isStartToEnd: Boolean) -> Unit,
    val onCardRevealed: (cardId: String) -> Unit,
    val onCardClosed: (cardId: String) -> Unit,
    val onCheckedChange: ((itemId: String, newSelected: Boolean) -> Unit)?,
)
