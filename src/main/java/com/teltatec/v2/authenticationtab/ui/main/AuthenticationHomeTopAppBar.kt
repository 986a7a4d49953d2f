/*
 * Draws the home screen's top bar: a flat white app bar with a menu image on the left, an optional
 * plus icon on the right that anchors a two-entry dropdown, and a 1 dp divider strip underneath.
 * The dropdown's open state is not kept here; the caller passes plusMenuExpanded and receives
 * onOptionClick both when the plus icon is tapped and when the menu is dismissed, so the caller
 * must flip that state itself. Clicks on the plus icon and the menu entries pass through the
 * global debounce helpers, while the menu image uses a plain clickable.
 */
package com.teltatec.v2.authenticationtab.ui.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.DpOffset

import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.DropdownMenuItemAction
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.utils.extensions.clickableWithGlobalDebounce
import com.teltatec.v2.utils.globallyDebounced

/**
 * The bar takes no state of its own. plusMenuExpanded only has an effect when showPlusActions is
 * true, because the dropdown is composed only inside that branch.
 */
@Suppress("FunctionNaming")
@Composable
fun AuthenticationHomeTopAppBar(
    showPlusActions: Boolean = false,
    plusMenuExpanded: Boolean = false,
    onMenuButtonClicked: () -> Unit,
    onOptionClick: () -> Unit = {},
    onEnterPairingKeyClick: () -> Unit = {},
    onScanQrCodeClick: () -> Unit = {}
) {
    Column {
        // The Row and the TopAppBar are both sized to app_bar_height, so the bar fills the row
        // exactly. The divider Spacer below adds 1 dp to the total height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.app_bar_height)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The title slot is empty, so only the navigation icon and actions show. In the menu
            // image's modifier, padding comes before clickable, so the 15 dp start inset lies
            // outside the tappable area. testTagsAsResourceId exposes the homeToolbarMenu tag as a
            // resource id for UI automation.
            TopAppBar(
                title = {},
                modifier = Modifier.height(dimensionResource(R.dimen.app_bar_height)),
                navigationIcon = {
                        Image(
                            painter = painterResource(R.drawable.fr_ic_menu),
                            contentDescription = stringResource(R.string.menu),
                            modifier =
                                Modifier
                                    .semantics { testTagsAsResourceId = true }
                                    .padding(start = 15.dp)
                                    .testTag("homeToolbarMenu")
                                    .clickable(onClick = onMenuButtonClicked)
                        )
                },
                actions = {
                    if (showPlusActions) {
                        // The three callbacks are passed through unchanged. Their defaults are
                        // no-ops, so a caller that shows the plus actions without wiring them gets
                        // a menu that does nothing.
                        PlusActionsToScan(
                            expanded = plusMenuExpanded,
                            onOptionClick = onOptionClick,
                            onEnterPairingKeyClick = onEnterPairingKeyClick,
                            onScanQrCodeClick = onScanQrCodeClick
                        )
                    }
                },
                backgroundColor = Color.White,
                contentColor = AppColors.appBarContentColor(),
                elevation = 0.dp
            )
        }

        // Divider below the app bar
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(AppColors.dividerColor())
        )
    }
}

@Suppress("FunctionNaming")
@Composable
fun PlusActionsToScan(
    expanded: Boolean = false,
    onOptionClick: () -> Unit,
    onEnterPairingKeyClick: () -> Unit,
    onScanQrCodeClick: () -> Unit
) {
    // Read from the theme on each composition, and used only for the plus icon's tint.
    val iconColor = AppColors.plusMenuIconColor()
    // The list order sets the display order and the divider placement: enter pairing key first,
    // then scan QR code.
    val menuItems = listOf(
        DropdownMenuItemAction(
            icon = R.drawable.fr_menu_enter_pairing_key,
            label = stringResource(R.string.enter_pairing_key),
            action = onEnterPairingKeyClick
        ),

        DropdownMenuItemAction(
            icon = R.drawable.fr_menu_scan_qr_code,
            label = stringResource(R.string.forge_rock_scan_qr_code),
            action = onScanQrCodeClick
        )
    )
    // A tap calls onOptionClick, the same callback used for dismissal. Setting indication to null
    // means the tap shows no ripple.
    Icon(
        painter = painterResource(R.drawable.fr_menu_plus),
        contentDescription = stringResource(R.string.neo_more_actions),
        modifier =
            Modifier
                .padding(end = 15.dp)
                .testTag("homeAppBarPlusMenu")
                .clickableWithGlobalDebounce(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) { onOptionClick() },
        tint = iconColor
    )
    // onDismissRequest reuses onOptionClick, so tapping outside the menu asks the caller to toggle
    // it. The offset moves the menu 15 dp left and 5 dp up from its anchor.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onOptionClick,
        modifier = Modifier,
        offset = DpOffset((-15).dp, (-5).dp)
    ) {
        // Each item's action is wrapped in globallyDebounced instead of being passed directly as
        // onClick.
        menuItems.forEachIndexed { index, item ->
            DropdownMenuItem(
                onClick = globallyDebounced { item.action() },
                modifier = Modifier
            ) {
                val iconResId = item.icon
                // An item without an icon renders as its label alone, with no row or spacing.
                if (iconResId == null) {
                    Text(text = item.label)
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // With tint set to Color.Unspecified, the drawable keeps its own colors.
                        Icon(
                            painter = painterResource(iconResId),
                            contentDescription = null,
                            tint = Color.Unspecified
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        // When item.color is null, Color.Unspecified lets the Text fall back to
                        // the surrounding content color.
                        Text(text = item.label, color = item.color ?: Color.Unspecified)
                    }
                }
            }
            // A divider goes after every item except the last. With these two items, only index 0
            // gets one, so a single line separates them.
            if (index < menuItems.size - 1) {
                Divider()
            }
        }
    }
}
