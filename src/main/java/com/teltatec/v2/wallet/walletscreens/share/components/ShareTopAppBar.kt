/*
 * Top app bar for the share-credentials screen, showing a back icon and its description only when
 * back navigation is enabled.
 */
package com.teltatec.v2.wallet.walletscreens.share.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.CustomTopAppBar

@Suppress("FunctionName")
@Composable
fun ShareTopAppBar(
    isBackEnabled: Boolean,
    onBackClick: () -> Unit
) {
    // onBackClick is passed whether or not an icon is shown.
    CustomTopAppBar(
        title = stringResource(id = R.string.neo_share_creds),
        iconRes = if (isBackEnabled) R.drawable.chevron_right else null,
        iconDescription = if (isBackEnabled) stringResource(id = R.string.back) else null,
        onNavClick = onBackClick
    )
}
