package com.teltatec.v2.ui.components.swipeablecard

/**
 * A card title is either Title with an Int id or Default with none.
 */
sealed class CardTitle {
    data class TitleItem(val titleResId: Int) : CardTitle()
    data object Default : CardTitle()

    /** The name the lists match the default title by. */
    object DefaultTitle {
        val DEFAULT: CardTitle get() = Default
    }
}
