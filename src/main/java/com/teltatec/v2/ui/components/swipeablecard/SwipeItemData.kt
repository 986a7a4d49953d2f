/*
 * Holds one card's display data: the text and icon fields may be null, and the title type defaults
 * to CardTitle.Default.
 */
package com.teltatec.v2.ui.components.swipeablecard

data class SwipeItemData(
    override val id: String,
    override val title: String?,
    override val description: String?,
    override val issuerIconUrl: String?,
    override val svgIcon: String?,
    override val type: CardTitle = CardTitle.Default,
    val isRevoked: Boolean = false,
    override val isNewItem: Boolean = false,
    override val isChevronVisible: Boolean? = null,
) : SwipeableCardItem
