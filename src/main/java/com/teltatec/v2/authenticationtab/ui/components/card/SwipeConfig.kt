/*
 * Groups the swipe switch, the revealed card id, and reveal, close and swipe-end callbacks.
 */
package com.teltatec.v2.authenticationtab.ui.components.card

data class SwipeConfig(
    val swipeEnabled: Boolean,
    val currentRevealedCardId: String?,
    val onCardRevealed: (String) -> Unit,
    val onCardClosed: (String) -> Unit,
    val onSwipeEnd: (Boolean) -> Unit,
)
