package com.teltatec.v2.ui.components.swipeablecard

/**
 * item is null only for SelectionChanged; every other action always carries its item.
 */
sealed class CardAction<T : SwipeableCardItem>(val item: T?) {
    class ItemAction<T : SwipeableCardItem>(item: T) : CardAction<T>(item)

    class ItemAlternateAction<T : SwipeableCardItem>(item: T) : CardAction<T>(item)

    /**
     * buttonData tells the handler which CardButton was pressed.
     */
    class ButtonAction<T : SwipeableCardItem>(val buttonData: CardButton, item: T) :
        CardAction<T>(item)

    // Refers to no single item; carries the indices of the selected cards instead.
    class SelectionChanged<T : SwipeableCardItem>(val selectedItems: List<Int>) : CardAction<T>(null)
}
