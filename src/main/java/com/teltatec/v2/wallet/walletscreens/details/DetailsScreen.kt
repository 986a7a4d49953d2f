/*
 * Shows the details of one wallet credential and lets the user delete it. DetailsScreen collects
 * the DetailsViewModel state, asks it to load the item by id, and turns state flags into side
 * effects: going back and showing a toast through the optional HomeToastTrigger. It then hands the
 * state to the stateless DetailsContent. DetailsContent draws the card, the claim's key-value
 * data, the delete dialog and a progress bar, and passes each tap back to the view model as a
 * DetailsAction.
 */
package com.teltatec.v2.wallet.walletscreens.details

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teltatec.did.sdk.types.Claim
import com.teltatec.v2.ui.components.AstroWaitingProgressBarNoTitle
import com.teltatec.v2.ui.components.ClaimCard
import com.teltatec.v2.ui.components.deleteCredsDialog
import com.teltatec.v2.ui.screens.homeOtp.HomeToastTrigger
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.ui.theme.getAppContent14
import com.teltatec.v2.ui.theme.getAppSubtitleSmall
import wallet.getCardImage
import wallet.getCardType

@Composable
fun DetailsScreen(
    walletItemId: String,
    viewModel: DetailsViewModel = hiltViewModel(),
    dataCenter: HomeToastTrigger? = null,
    onBackClick: () -> Unit
) {
    // Every new emission of uiState recomposes the screen, and the effects and toast check below
    // then read it again.
    val uiState by viewModel.uiState.collectAsState()
    // Load data for the wallet item
    LaunchedEffect(walletItemId) {
        // Keyed on walletItemId, so loading runs once per id and is not repeated by recomposition.
        viewModel.loadData(walletItemId)
    }
    // Navigate back when requested
    LaunchedEffect(uiState.navigateBack) {
        // The effect restarts whenever navigateBack changes, including back to false, so this
        // check keeps a false value from navigating.
        if (uiState.navigateBack) {
            onBackClick()
            viewModel.dismissDialogs()
        }
    }
    // Handle toast messages
    if (uiState.displayToast && uiState.toastType != null) {
        // Copying the property into a local lets the when below smart-cast it to each OtpResult
        // subtype.
        val toastType = uiState.toastType
        when (toastType) {
            is OtpResult.Success -> {
                // Success and error toasts are placed with different bottom-padding dimensions.
                dataCenter?.triggerToast(toastType, com.teltatec.pingid.R.dimen.bottom_padding_home_toast)
            }

            is OtpResult.Error -> {
                dataCenter?.triggerToast(toastType, com.teltatec.pingid.R.dimen.bottom_padding)
            }

            // This branch keeps the when exhaustive over the nullable type, even though the if
            // above already rules out null.
            null -> {}
        }
        // This block runs during composition, not inside an effect. Reporting OnToastShown lets
        // the state change; until it does, each recomposition calls triggerToast again.
        viewModel.onAction(DetailsAction.OnToastShown)
    }

    DetailsContent(
        viewState = uiState,
        onBackClick = onBackClick,
        onDeleteClick = { viewModel.onAction(DetailsAction.DeleteCard) },
        onConfirmDeleteClick = { viewModel.onAction(DetailsAction.ConfirmDeleteCard) },
        onCancelDeleteClick = { viewModel.onAction(DetailsAction.CancelDeleteCard) }
    )
}

@Composable
private fun DetailsContent(
    viewState: DetailsViewState,
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onConfirmDeleteClick: () -> Unit,
    onCancelDeleteClick: () -> Unit,
) {
    Scaffold(
        topBar = {
            DetailsTopAppBar(
                onBackClick = onBackClick,
                onDeleteClick = onDeleteClick,
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .padding(horizontal = 25.dp)
        ) {

            // Card Display
            viewState.claim?.let { claim ->
                val image = getCardImage(claim)
                // The card is drawn only when an image is resolved for the claim. The data list
                // below still appears without it.
                image?.let {
                    ClaimCard(getCardType(claim), image, Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp))
                }

                // Data Section - key-value pairs
                claim.data?.let { data ->
                    // Skip the card image entry
                    val filteredItems = data.entries.filter { it.key != "CardImage" }

                    // The entries scroll inside this list, below the card, while the Column keeps
                    // the card fixed above them.
                    LazyColumn(
                        modifier = Modifier.padding(top = 35.dp)
                    ) {
                        // Each map entry renders its key as a label with its value beneath it, in
                        // the map's iteration order.
                        items(filteredItems) { item ->
                            Column(
                                modifier = Modifier.padding(bottom = 20.dp)
                            ) {
                                // Key
                                Text(
                                    text = item.key,
                                    style = getAppContent14(MaterialTheme.typography),
                                )

                                // Value
                                Text(
                                    text = item.value,
                                    style = getAppSubtitleSmall(MaterialTheme.typography),
                                )
                            }
                        }
                    }
                }
            }
        }

        // Delete confirmation dialog - shown when showDialog is true
        if (viewState.showDialog) {
            // The dialog title is the card type, or null when no claim is loaded.
            deleteCredsDialog(
                title = viewState.claim?.let { getCardType(it) },
                onDeleteCreds = onConfirmDeleteClick,
                onCancel = onCancelDeleteClick
            )
        }

        // Progress bar
        if (viewState.progressBarVisible) {
            // onDismiss does nothing, so the user cannot close the progress bar. It stays until
            // progressBarVisible turns false.
            AstroWaitingProgressBarNoTitle(
                visible = true,
                onDismiss = {}
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun DetailsContentPreview() {
    // Uses an empty Claim with the dialog, progress bar and toast all off, so the preview shows
    // the top bar and whatever an empty Claim renders.
    DetailsContent(
        viewState = DetailsViewState(claim = Claim(), showDialog = false, progressBarVisible = false, toastType = null, displayToast = false),
        onBackClick = {},
        onDeleteClick = {},
        onConfirmDeleteClick = {},
        onCancelDeleteClick = {}
    )
}
