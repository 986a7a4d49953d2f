package com.teltatec.v2.ui.components.swipeablecard

/**
 * A card title is either Title with an Int id or Default with none.
 */
sealed class CardTitle {
    data class Title(val titleId: Int) : CardTitle()
    data object Default : CardTitle()
}
