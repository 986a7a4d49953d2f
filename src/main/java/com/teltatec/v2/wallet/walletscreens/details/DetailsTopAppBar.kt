/*
 * Builds the details screen's top bar from the shared custom app bar. It sets a localized title
 * and back label, wires a chevron nav icon to onBackClick and wires one delete icon action to
 * onDeleteClick.
 */
package com.teltatec.v2.wallet.walletscreens.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.CustomTopAppBar
import com.teltatec.v2.ui.components.TopBarActions

@Composable
fun DetailsTopAppBar(
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    val neoDetails = stringResource(id = R.string.neo_details)
    val back = stringResource(id = R.string.back)
    // The delete action's content description reuses the delete dialog's button text.
    val actions = listOf(
        TopBarActions.IconAction(
            icon = R.drawable.delete_top_menu_ic,
            contentDescription = stringResource(id = R.string.creds_dialog_delete_button),
            onClick = onDeleteClick
        )
    )

    CustomTopAppBar(
        title = neoDetails,
        iconRes = R.drawable.chevron_right,
        iconDescription = back,
        onNavClick = onBackClick,
        actions = actions
    )
}
