/*
 * Renders one credential card screen: a padded top box shows the card only when the item has an
 * icon, and below it a link to expired or revoked credentials appears only when that list is
 * non-empty. Tapping the card passes detail parameters to onNavigate through navigateToCardDetail.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.teltatec.v2.authenticationtab.ui.components.card.AccountNewLabel
import com.teltatec.v2.ui.components.ClaimCard
import com.teltatec.v2.ui.components.ExpiredAndRevokedText
import com.teltatec.v2.utils.extensions.clickableWithoutIndication
import com.teltatec.v2.wallet.walletscreens.credsHome.navigation.CredsDetailsNavigationParams
import com.teltatec.v2.ui.components.swipeablecard.SwipeItemData

@Composable
internal fun CredsSingleCardScreen(
    swipeItemData: SwipeItemData?,
    revokedCredentialItemDataFlow: List<SwipeItemData>,
    onNavigate: (CredsDetailsNavigationParams) -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(start = 25.dp, top = 25.dp, end = 25.dp),
            Alignment.TopStart
        ) {
            // When swipeItemData or its svgIcon is null, neither the card nor the label is drawn,
            // but the padded box still occupies its space.
            swipeItemData?.svgIcon?.let {
                // The click lambda is remembered with onNavigate and swipeItemData as keys, so it
                // is rebuilt only when one of them changes.
                ClaimCard(
                    swipeItemData.title,
                    it,
                    Modifier.clickableWithoutIndication(
                        onClick = remember(onNavigate, swipeItemData) {
                            { navigateToCardDetail(onNavigate, swipeItemData) }
                        },
                    )
                )
                // The label is drawn after the card so it sits over the card's bottom-end corner.
                if (swipeItemData.isDismissible) {
                    AccountNewLabel(Modifier.align(Alignment.BottomEnd))
                }
            }
        }
        // Only whether the list is empty matters here; its items are not shown on this screen.
        if (revokedCredentialItemDataFlow.isNotEmpty()) {
            ExpiredAndRevokedText(onNavigate)
        }
    }
}

/**
 * The first parameter is always 1, and only the item's id varies.
 */
private fun navigateToCardDetail(onNavigate: (CredsDetailsNavigationParams) -> Unit, swipeItemData: SwipeItemData) =
    onNavigate(CredsDetailsNavigationParams(1, swipeItemData.id))
