/*
 * Bundles what one swipeable card needs to render, namely its item, buttons, and reveal and
 * selection state, plus the callbacks that report swipe ends, reveals, closes, actions and
 * checkbox changes.
 */
package com.teltatec.v2.ui.components.swipeablecard

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

data class SwipeableCardConfig<T : SwipeableCardItem>(
    val item: T,
    val defaultIcon: Painter? = null,
    val modifier: Modifier = Modifier,
    val onSwipeEnd: (Boolean) -> Unit,
    val currentRevealedCardId: String?,
    val onCardRevealed: (String) -> Unit,
    val onCardClosed: (String) -> Unit,
    val swipeEnabled: Boolean = true,
    val buttons: List<CardButton>,
    val onAction: (CardAction<T>) -> Unit,
    val showCheckbox: Boolean,
    val isSelected: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
)
