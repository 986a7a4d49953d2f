/*
 * Shows the wallet's credential cards as a swipeable list driven by CredsHomeViewModel, collecting
 * its UI state, pending cards and archived cards as Compose state so that any new emission
 * recomposes the screen. User gestures flow one way: card taps go out through onNavigate, and
 * swipe, reveal, close and delete events become CredsHomeAction messages passed to handleAction.
 * State flows back the other way: the revealed card id and the credential pending deletion come
 * from uiState, so the view model decides what the list and dialog show.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.deleteCredsDialog
import com.teltatec.v2.ui.components.ExpiredAndRevokedText
import com.teltatec.v2.ui.components.swipeablecard.CardButton
import com.teltatec.v2.ui.components.swipeablecard.CardAction
import com.teltatec.v2.ui.components.swipeablecard.SwipeItemData
import com.teltatec.v2.ui.components.swipeablecard.SwipeableList
import com.teltatec.v2.ui.components.swipeablecard.SwipeableListConfig
import com.teltatec.v2.wallet.walletscreens.credsHome.navigation.CredsDetailsNavigationParams

/**
 * A swipeable list of credential cards with state management.
 *
 * @param viewModel The view model that holds the UI state and handles actions
 * @param onNavigate Callback used to navigate to credential details or the expired and revoked list
 * @param modifier Modifier applied to the outer container
 */
@Composable
fun CredsHomeScreenList(
    viewModel: CredsHomeViewModel,
    onNavigate: (CredsDetailsNavigationParams) -> Unit,
    modifier: Modifier,
) {
    val uiState = viewModel.uiStateFlow.collectAsState()
    // Pending cards become the list items, while archived cards only decide whether the
    // expired-and-revoked link appears.
    val pendingCreds = viewModel.getPendingCards().collectAsState()
    val archivedCreds = viewModel.getArchivedCards().collectAsState()


    // Create card items from state
    val cardItems = pendingCreds.value
    // One placeholder painter serves as the icon for every card in the list.
    val placeholderPainter = painterResource(R.drawable.ic_cred_placeholder)

    // Create swipe action handler
    val onSwipeAction: (CardAction<SwipeItemData>) -> Unit = { action ->
        when (action) {
            is CardAction.ItemAction -> {
                // A tap on a card opens its details with the tapped item's id, which is null when
                // the action carries no item.
                onNavigate(
                    CredsDetailsNavigationParams(
                        1,
                        action.item?.id
                    )
                )
            }

            is CardAction.ButtonAction -> {
                // Only the delete button is handled; pressing it asks the view model to show a
                // confirmation dialog rather than deleting the credential straight away.
                if (action.buttonData == CardButton.DeleteButton.DELETE) {
                    action.item?.let { viewModel.handleAction(CredsHomeAction.ShowDeleteDialog(it)) }
                }
            }

            is CardAction.ItemAlternateAction -> {
            }

            is CardAction.SelectionChanged -> {
            }
        }
    }

    // The list does not own its revealed card: it reads currentRevealedCardId from uiState and
    // reports reveal, close and swipe-end events back to the view model.
    val listConfig = SwipeableListConfig(
        items = cardItems,
        icon = placeholderPainter,
        swipeEnabled = true,
        currentRevealedCardId = uiState.value.currentRevealedCardId,
        onAction = onSwipeAction,
        onSwipeEnd = { cardId, forceReset ->
            viewModel.handleAction(CredsHomeAction.SwipeEnd(cardId, forceReset))
        },
        onCardRevealed = { cardId ->
            viewModel.handleAction(CredsHomeAction.CardRevealed(cardId))
        },
        onCardClosed = { cardId ->
            viewModel.handleAction(CredsHomeAction.CardClosed(cardId))
        },
        onCheckedChange = null
    )

    Box(modifier = modifier.fillMaxSize()) {
        // The list's weight with fill = false lets it shrink to its content, so the link below
        // stays directly under it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 17.dp)
        ) {
            // Swipeable list of credential cards
            SwipeableList(
                config = listConfig,
                modifier = Modifier.weight(1f, fill = false),
                itemModifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)
            )

            // The link shows only when at least one archived credential exists.
            if (archivedCreds.value.isNotEmpty()) {
                ExpiredAndRevokedText(
                    onNavigate = onNavigate,
                    modifier = Modifier.padding(bottom = 20.dp)
                )
            }

            // Show delete dialog if needed using deleteCredsDialog component
            uiState.value.deleteCred?.let { credential ->
                deleteCredsDialog(
                    title = credential.title,
                    onDeleteCreds = { viewModel.handleAction(CredsHomeAction.DeleteConfirmed) },
                    onCancel = { viewModel.handleAction(CredsHomeAction.CancelDelete) }
                )
            }
        }
    }

}
