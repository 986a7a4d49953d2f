package com.teltatec.v2.wallet.walletscreens.expiredList

import com.teltatec.v2.ui.components.swipeablecard.SwipeItemData

/**
 * Represents the UI state for the Expired List screen.
 *
 * This data class holds all the necessary information to render the Expired List screen,
 * manage its interactive elements, and display feedback messages to the user.
 *
 * @property selectedItems A set of IDs representing the currently selected items for batch operations.
 * @property isEditMode A boolean indicating whether the UI is in "edit mode", which enables item selection.
 * @property revokedCredentialItems A list of [SwipeItemData] objects, representing the expired credentials
 * to be displayed to the user.
 * @property currentRevealedCardId The ID of the swipeable card that is currently in a revealed state.
 * @property deleteCreds A list of credential IDs that are staged for deletion.
 * @property errorMessage A resource ID for a string resource to be shown as an error message.
 * @property successMessage A resource ID for a string resource to be shown as a success message.
 * @property isDropdownMenuOpen A boolean indicating whether the top-app-bar's dropdown menu is currently open.
 * @property navigateBack A boolean that, when true, signals that the screen should navigate back.
 * @property showLoader A boolean indicating whether to show a loading indicator to the user.
 */
data class ExpiredListViewState(
    val selectedItems: Set<String> = emptySet(),
    val isEditMode: Boolean = false,
    val revokedCredentialItems: List<SwipeItemData> = listOf(),
    val currentRevealedCardId: String? = null,
    val deleteCreds: List<String> = listOf(),
    val errorMessage: Int? = null,
    val successMessage: Int? = null,
    val isDropdownMenuOpen: Boolean = false,
    val navigateBack: Boolean = false,
    val showLoader: Boolean = false,
)
