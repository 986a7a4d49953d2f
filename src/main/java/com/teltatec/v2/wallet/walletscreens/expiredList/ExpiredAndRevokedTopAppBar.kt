package com.teltatec.v2.wallet.walletscreens.expiredList

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.CustomTopAppBar
import com.teltatec.v2.ui.components.DropdownMenuItemAction
import com.teltatec.v2.ui.components.TopBarActions

/**
 * A composable that builds and displays the top application bar for the "Expired & Revoked Credentials" screen.
 *
 * This component dynamically configures the `CustomTopAppBar` based on the current application state,
 * such as selection mode (`isSelecting`) and the number of selected items (`selectedItemsCount`).
 *
 * ### Behavior:
 * - **Dynamic Title**: The title shows the number of selected items when in selection mode,
 *      otherwise the revoked screen title.
 * - **Dynamic Navigation Icon**: The leading icon changes from a back-chevron to a close icon ("ic_clear_black_24dp")
 *      in selection mode, and its action and label are updated accordingly.
 * - **Dynamic Actions**:
 * - The dropdown menu contains "Select all" and/or "Deselect all" options, depending on the config.
 * - In selection mode, the app bar additionally contains a delete icon before the dropdown menu.
 *
 * @param config An [ExpiredAndRevokedTopBarConfig] object containing all state and lambda functions required
 * to render and interact with the top app bar.
 */
@Composable
fun ExpiredAndRevokedTopAppBar(config: ExpiredAndRevokedTopBarConfig) {
    // Selection mode follows the count alone. Deselecting every item returns to the normal bar,
    // and zero or a negative count means not selecting.
    val isSelecting = config.selectedItemCount > 0

    // Conditional texts, icons and actionOnClick for the top app bar
    // based on whether the user is in selection mode or not
    val title = if (isSelecting) {
        // The count fills the string's placeholder; for example, 3 selected items passes 3.
        stringResource(R.string.neo_top_bar_selected, config.selectedItemCount)
    } else {
        stringResource(R.string.neo_revoked)
    }

    // The close icon comes from the com.hbb20 library's resource class, not the app's R.
    val navIcon = if (isSelecting) com.hbb20.R.drawable.ic_clear_black_24dp else R.drawable.chevron_right

    val cancelOrBackContentDescription =
        if (isSelecting) stringResource(R.string.neo_cancel) else stringResource(R.string.back)

    // While selecting, the navigation button cancels the selection instead of going back.
    val navigationOnClick = if (isSelecting) config.onCancelClick else config.onBackClick

    // The two flags are independent, so the menu may hold both entries, either one, or none at
    // all.
    val actionMenuItems = buildList {
        if (config.hasUnselectedItems) {
            add(
                DropdownMenuItemAction(
                    label = stringResource(R.string.neo_select_all),
                    action = config.onSelectAllClick
                )
            )
        }
        if (config.isAllSelected) {
            add(
                DropdownMenuItemAction(
                    label = stringResource(R.string.neo_deselect_all),
                    action = config.onDeselectAllClick
                )
            )
        }
    }

    // Delete appears only while items are selected and is listed ahead of the overflow menu.
    val topBarActions = if (isSelecting) {
        listOf(
            TopBarActions.IconAction(
                icon = R.drawable.delete_top_menu_ic,
                contentDescription = stringResource(R.string.creds_dialog_delete_button),
                onClick = config.onDeleteClick
            ),
            TopBarActions.DropdownMenuAction(
                icon = R.drawable.more_actions_top_menu_ic,
                contentDescription = stringResource(R.string.neo_more_actions),
                onClick = config.onOptionClick,
                actionItems = actionMenuItems
            )
        )
    } else {
        listOf(
            TopBarActions.DropdownMenuAction(
                icon = R.drawable.more_actions_top_menu_ic,
                contentDescription = stringResource(R.string.neo_more_actions),
                onClick = config.onOptionClick,
                actionItems = actionMenuItems
            )
        )
    }

    // The dropdown's open state belongs to the caller and is only forwarded here, together with
    // its dismiss callback.
    CustomTopAppBar(
        title = title,
        iconRes = navIcon,
        iconDescription = cancelOrBackContentDescription,
        onNavClick = navigationOnClick,
        actions = topBarActions,
        showDropdown = config.isDropdownMenuOpen,
        onDismiss = config.onDropdownMenuDismiss
    )
}
