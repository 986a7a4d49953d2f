package com.teltatec.v2.authenticationtab.ui.otp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeViewModel
import com.teltatec.v2.ui.components.CustomTopAppBar
import com.teltatec.v2.ui.components.DropdownMenuItemAction
import com.teltatec.v2.ui.components.TopBarActions

/**
 * Top app bar for the account details screen.
 * Contains a back button and a dropdown menu with edit and delete options.
 *
 * @param viewModel The AuthenticationHomeViewModel instance
 * @param onOptionClick Callback when dropdown options are clicked
 * @param onBackClick Callback when back button is clicked
 * @param onDeleteClick Callback when delete option is clicked
 * @param onEditClick Callback when edit option is clicked
 */
@Composable
fun AccountDetailsTopAppBar(
    viewModel: AuthenticationHomeViewModel,
    onOptionClick: () -> Unit,
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onEditClick: () -> Unit
) {
    val title = stringResource(R.string.forge_rock_account)
    val backContentDescription = stringResource(R.string.back)
    // Collected as state, so the bar recomposes whenever the view model's showDropdownMenu flag
    // changes. This bar never sets the flag itself and only clears it on dismiss.
    val showDropdown = viewModel.otpStateFlow.collectAsState().value.isMenuExpanded

    // List order sets menu order: edit first, then remove, tinted red. Item clicks go straight to
    // the given callbacks, and nothing here closes the menu afterwards.
    val dropdownActions = listOf(
        DropdownMenuItemAction(
            icon = R.drawable.fr_edit_pencil,
            label = stringResource(R.string.forge_rock_edit_account),
            action = onEditClick
        ),
        DropdownMenuItemAction(
            icon = R.drawable.fr_remove_bin,
            label = stringResource(R.string.forge_rock_remove_account),
            action = onDeleteClick,
            color = Color.Red
        )
    )
    // Both items sit under one overflow action. Only the dismiss callback clears the visibility
    // flag, through the view model.
    CustomTopAppBar(
        title = title,
        iconRes = R.drawable.chevron_right,
        iconDescription = backContentDescription,
        onNavClick = onBackClick,
        actions = listOf(
            TopBarActions.DropdownMenuAction(
                icon = R.drawable.more_actions_top_menu_ic,
                contentDescription = stringResource(R.string.neo_more_actions),
                onClick = onOptionClick,
                actionItems = dropdownActions
            )
        ),
        showDropdown = showDropdown,
        onDismiss = { triggerViewModelAction(viewModel) }
    )
}

/**
 * Updates the dropdown menu visibility state.
 *
 * @param viewModel The AuthenticationHomeViewModel to trigger the dismiss action.
 */
private fun triggerViewModelAction(viewModel: AuthenticationHomeViewModel) {
    viewModel.dismissDropdownMenu()
}
