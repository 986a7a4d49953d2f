/*
 * Renders the screen listing expired or revoked credentials by collecting the view model's state
 * flow and redrawing on every new state. User input from the top bar, the swipeable cards, the
 * checkboxes and the delete dialog is turned into ExpiredListAction values and sent through
 * dispatch, or into direct view model calls. The state then drives what is shown: the list items,
 * edit mode, the delete confirmation, the loader and the toasts. Navigation back happens either
 * from the back button or when the state sets navigateBack.
 */
package com.teltatec.v2.wallet.walletscreens.expiredList

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.AstroErrorToast
import com.teltatec.v2.ui.components.AstroSuccessToast
import com.teltatec.v2.ui.components.AstroWaitingProgressBar
import com.teltatec.v2.ui.components.deleteCredsDialog
import com.teltatec.v2.ui.components.swipeablecard.CardAction
import com.teltatec.v2.ui.components.swipeablecard.CardButton
import com.teltatec.v2.ui.components.swipeablecard.CardTitle
import com.teltatec.v2.ui.components.swipeablecard.SwipeableList
import com.teltatec.v2.ui.components.swipeablecard.SwipeableListConfig

/**
 * popBack is reached in two ways: directly from the top bar back button, or later through the
 * navigateBack flag, once the view model has finished its own work.
 */
@Composable
fun ExpiredListScreen(
    viewModel: ExpiredListViewModel = hiltViewModel(),
    popBack: () -> Unit
) {

    val state = viewModel.uiStateFlow.collectAsState()
    // Holds the number of currently selected items, so three checked cards give 3 for
    // selectedItemCount.
    val cancelType =
        ExpiredListViewState::selectedItems.get(getUiState(state)).size
    // Only items whose type is CardTitle.Default are counted, so entries of any other CardTitle
    // type never add to totalItemCount.
    val itemsCount =
        state.value.revokedCredentialItems.filter { it.type == CardTitle.Default }.count()
    val isDropDownMenuVisible =
        getUiState(state).isDropdownMenuOpen

    val commonTopAppBarScope = ExpiredAndRevokedTopBarConfig(
        selectedItemCount = cancelType,
        totalItemCount = itemsCount,
        onBackClick = popBack,
        onOptionClick = { viewModel.toggleSelectionMode() },
        onCancelClick = { viewModel.dispatch(ExpiredListAction.CancelEdit) },
        onDeleteClick = { viewModel.dispatch(ExpiredListAction.DeleteMarkedItems) },
        isDropdownMenuOpen = isDropDownMenuVisible,
        onDropdownMenuDismiss = { viewModel.resetUiState() },
        onSelectAllClick = { viewModel.dispatch(ExpiredListAction.SelectAll) },
        onDeselectAllClick = { viewModel.dispatch(ExpiredListAction.DeselectAll) })

    Scaffold(topBar = {
        ExpiredAndRevokedTopAppBar(commonTopAppBarScope)
    }) {
        // Keyed on the flag, so the effect restarts each time it changes. The check inside is
        // needed because the effect also runs on first composition, when the flag may still be
        // false.
        LaunchedEffect(getUiState(state).navigateBack) {
            if (getUiState(state).navigateBack) {
                popBack()
            }
        }
        val uiState =
            getUiState(state)
        Box(modifier = Modifier.padding(it)
        ) {
            // Swiping and checkboxes exclude each other: in edit mode swipe is turned off and
            // checkboxes are shown, and outside it the reverse holds.
            SwipeableList(config = SwipeableListConfig(items = uiState.revokedCredentialItems,
                icon = painterResource(id = R.drawable.ic_cred_placeholder),
                swipeEnabled = !uiState.isEditMode,
                currentRevealedCardId = uiState.currentRevealedCardId,
                onAction = { action ->
                    when (action) {
                        is CardAction.ButtonAction -> {
                            // Only the DELETE button is acted on; every other button type is
                            // ignored.
                            when (action.buttonData) {
                                CardButton.DeleteButton.DELETE -> {
                                    // A card with no item or a null id sends nothing, so no
                                    // DeleteItem is ever dispatched without an id.
                                    action.item?.id?.let { id ->
                                        viewModel.dispatch(ExpiredListAction.DeleteItem(id))
                                    }
                                }
                                else -> {}
                            }

                        }
                        is CardAction.ItemAction -> {}
                        is CardAction.SelectionChanged -> {}
                        is CardAction.ItemAlternateAction -> {
                            // The alternate gesture on a card asks for an edit of that id, again
                            // only when the id is present.
                            action.item?.id?.let {
                                viewModel.dispatch(ExpiredListAction.EditItem(it))
                            }
                        }
                    }
                }, onSwipeEnd = { id, isRemoved ->
                    viewModel.dispatch(ExpiredListAction.SwipeEnd(id, isRemoved))
                },
                onCardRevealed = { id ->
                    viewModel.dispatch(ExpiredListAction.RevealCard(id))
                },
                onCardClosed = { id ->
                    viewModel.dispatch(ExpiredListAction.CloseCard(id))
                },
                selectedItems = uiState.selectedItems,
                onCheckedChange = { id, isChecked ->
                    viewModel.dispatch(ExpiredListAction.ItemChecked(id, isChecked))
                },
                showCheckboxes = uiState.isEditMode),
                modifier = Modifier.padding(top = 18.dp, bottom = 20.dp),
                itemModifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)
            )
        }

        // The dialog stays composed as long as any ids wait for confirmation. It closes only when
        // DeleteConfirmed or CancelDelete lead the state to clear deleteCreds.
        if (uiState.deleteCreds.isNotEmpty()) {
            // A name is shown only for a single pending id. For example, two ids give null, and
            // one id that no list item matches also gives null.
            val deleteName =
                if (uiState.deleteCreds.size > 1) null else uiState.revokedCredentialItems.find { item ->
                    item.id == uiState.deleteCreds.first()
                }?.title
            deleteCredsDialog(deleteName, onDeleteCreds = {
                viewModel.dispatch(ExpiredListAction.DeleteConfirmed)
            }, onCancel = {
                viewModel.dispatch(ExpiredListAction.CancelDelete)
            })
        }

        // Dismiss requests are ignored, so the loader's visibility follows showLoader alone.
        AstroWaitingProgressBar(visible = uiState.showLoader, onDismiss = {

        })
    }



    // The toasts sit outside the Scaffold, and each one shows for as long as its message resource
    // id is non-null in the state.
    state.value.errorMessage?.let {
        AstroErrorToast(
            text = stringResource(id = it), testTag = "credsErrorToast",
            description = stringResource(id = it)
        )
    }

    state.value.successMessage?.let {
        AstroSuccessToast(
            text = stringResource(id = it), testTag = "credsSuccessToast",
            description = stringResource(id = it)
        )
    }
}

/**
 * Reading state.value during composition subscribes the caller, so every use above recomposes when
 * the flow emits.
 */
private fun getUiState(state: State<ExpiredListViewState>) = state.value
