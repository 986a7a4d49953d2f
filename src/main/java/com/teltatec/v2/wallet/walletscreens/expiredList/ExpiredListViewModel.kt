/*
 * Backs the expired-credentials list screen by keeping one ExpiredListViewState in a state flow.
 * Its item list comes from the wallet's credential flow, filtered to revoked entries, and dispatch
 * routes each ExpiredListAction to a private handler that changes the state by copying it.
 * Selection, edit mode, the swiped-open card and the pending delete ids all live in that shared
 * state. Deleting takes two steps: DeleteItem or DeleteMarkedItems stores ids in deleteCreds, then
 * DeleteConfirmed removes credentials through the SDK wrapper, resets selection and shows a timed
 * success or error message. The list itself changes only through the credential flow, not from the
 * delete result.
 */
package com.teltatec.v2.wallet.walletscreens.expiredList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.swipeablecard.CardTitle
import com.teltatec.v2.ui.components.swipeablecard.SwipeItemData
import com.teltatec.v2.utils.extensions.formatRelativeTime
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import com.teltatec.v2.wallet.walletscreens.expiredList.DeleteResultState.ItemNotDeleted
import com.teltatec.v2.wallet.walletscreens.expiredList.DeleteResultState.MultipleItemsDeleted
import com.teltatec.v2.wallet.walletscreens.expiredList.DeleteResultState.OneItemDeleted
import com.teltatec.v2.wallet.walletscreens.expiredList.DeleteResultState.PartOfItemsNotDeleted
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import wallet.ClaimWrapper
import wallet.getCardImage
import wallet.getCardType

@HiltViewModel
class ExpiredListViewModel @Inject constructor(private val walletSdkWrapper: WalletSDKWrapper) : ViewModel() {

    /**
     * Single source of screen state; update applies a change atomically, while the direct value
     * assignments elsewhere read and then write as two steps.
     */
    private val uiState = MutableStateFlow(ExpiredListViewState())
    val uiStateFlow: StateFlow<ExpiredListViewState> = uiState
    /**
     * Fetched once at construction; only its revoked entries ever reach the list.
     */
    private val revokedCredentials = walletSdkWrapper.getCredentials()

    init {
        // Collection starts at once and runs in viewModelScope until the ViewModel is cleared.
        observeRevokedCredentials()
    }

    private fun clearItems() {
        uiState.update { state -> state.copy(deleteCreds = emptyList()) }
    }

    /**
     * Closes any swiped-open card; clearToast does exactly the same.
     */
    private fun clearMessage() {
        uiState.value = uiState.value.copy(currentRevealedCardId = null)
    }

    /**
     * Used after a deletion: drops selection and pending ids, and through clearSelectedIds also
     * leaves edit mode and closes the revealed card.
     */
    private fun resetSelection() {
        uiState.value = uiState.value.copy(selectedItems = emptySet(), deleteCreds = emptyList())
        clearSelectedIds()
    }

    private fun selectItem(id: String?) {
        uiState.value = uiState.value.copy(isEditMode = true)
        updateSelection(id.orEmpty(), true)
        clearMessage()
    }

    /**
     * Only items whose type is CardTitle.Default are selected, so other item types stay out of a
     * bulk delete.
     */
    private fun selectAllItems() {
        resetUiState()
        viewModelScope.launch {
            // The dropdown is closed first and the selection lands 100 ms later.
            delay(100L)
            uiState.update { state ->
                state.copy(
                    selectedItems = state.revokedCredentialItems
                        .filter { item -> item.type == CardTitle.Default }
                        .map { item -> item.id }
                        .toSet(), isEditMode = true
                )
            }
        }
    }

    /**
     * The error shows at once and its own coroutine clears it after 3 s.
     */
    private fun showError(messageRes: Int) {
        uiState.update { state -> state.copy(errorMessage = messageRes) }
        viewModelScope.launch {
            delay(3000L)
            uiState.update { state -> state.copy(errorMessage = null) }
        }
    }

    private fun setLoading(loading: Boolean) {
        uiState.update { state -> state.copy(showLoader = loading) }
    }

    private fun showSuccess(messageRes: Int) {
        // Unlike showError, the message appears 300 ms after the call and clears 3 s later, about
        // 3.3 s in all.
        viewModelScope.launch {
            delay(300L)
            uiState.update { state -> state.copy(successMessage = messageRes) }
            delay(3000L)
            uiState.update { state -> state.copy(successMessage = null) }
        }
    }

    /**
     * Edit mode follows the set: unchecking a in {a} leaves an empty set and turns edit mode off,
     * while checking b in {} turns it on.
     */
    private fun updateSelection(id: String, selected: Boolean) {
        val updatedItems = uiState.value.selectedItems.toMutableSet().apply {
            if (selected) add(id) else remove(id)
        }
        uiState.value = uiState.value.copy(selectedItems = updatedItems, isEditMode = updatedItems.isNotEmpty())
    }

    /**
     * A swipe delete stores just that id; confirmDeletion treats exactly one pending id with no
     * selection as a single delete.
     */
    private fun setFilterId(id: String) {
        uiState.value = uiState.value.copy(deleteCreds = listOf(id))
    }

    /**
     * Routes each action to one handler; SwipeEnd re-enters here as RevealCard or CloseCard.
     */
    fun dispatch(action: ExpiredListAction) {
        when (action) {
            is ExpiredListAction.EditItem -> {
                selectItem(action.itemId)
            }

            is ExpiredListAction.DeleteItem -> {
                setFilterId(action.itemId)
            }

            is ExpiredListAction.CancelEdit -> {
                clearSelectedIds()
            }

            is ExpiredListAction.ItemChecked -> {
                updateSelection(action.itemId, action.isChecked)
            }

            is ExpiredListAction.SwipeEnd -> {
                dispatchSelectEvent(action.cardId, action.revealed)
            }

            is ExpiredListAction.RevealCard -> {
                setMessage(action.itemId)
            }

            is ExpiredListAction.CloseCard -> {
                clearToast()
            }

            ExpiredListAction.DeleteMarkedItems -> {
                // Copies the checked ids into deleteCreds; nothing is removed until
                // DeleteConfirmed.
                reverseSelection()
            }

            ExpiredListAction.DeleteConfirmed -> {
                confirmDeletion()
            }

            ExpiredListAction.CancelDelete -> {
                resetAllState()
            }

            ExpiredListAction.SelectAll -> {
                selectAllItems()
            }

            ExpiredListAction.DeselectAll -> {
                deselectAllItems()
            }
        }
    }

    fun resetUiState() {
        uiState.update { state -> state.copy(isDropdownMenuOpen = false) }
    }

    fun toggleSelectionMode() {
        uiState.update { state -> state.copy(isDropdownMenuOpen = !state.isDropdownMenuOpen) }
    }

    private fun clearSelectedIds() {
        uiState.value = uiState.value.copy(selectedItems = emptySet(), isEditMode = false)
        clearMessage()
    }

    private fun clearToast() {
        uiState.value = uiState.value.copy(currentRevealedCardId = null)
    }

    private fun reverseSelection() {
        uiState.value = uiState.value.copy(deleteCreds = uiState.value.selectedItems.toList())
    }

    private fun deselectAllItems() {
        resetUiState()
        viewModelScope.launch {
            delay(100L)
            uiState.update { state -> state.copy(selectedItems = emptySet(), isEditMode = false) }
        }
    }

    private fun confirmDeletion() {
        viewModelScope.launch {
            setLoading(true)
            // Read before clearItems empties deleteCreds, so the log and swipe path still see the
            // pending ids.
            val deletedIds = uiState.value.deleteCreds
            Timber.i("Confirm deletion of ${deletedIds.size}  revoked credentials")

            clearItems()
            // The selection wins whenever it is non-empty. Otherwise, only exactly one pending id
            // leads to a delete call; with none or several, no delete is made and the result is
            // ItemNotDeleted.
            val itemState: DeleteResultState = if (uiState.value.selectedItems.isNotEmpty() || deletedIds.count() != 1) {
                val itemState = when {
                    uiState.value.selectedItems.count() > 1 -> MultipleItemsDeleted
                    uiState.value.selectedItems.count() == 1 -> OneItemDeleted
                    else -> ItemNotDeleted
                }

                // Deletes each selected id in turn, and any failure turns the outcome into
                // PartOfItemsNotDeleted; e.g. {a, b} with b failing starts as MultipleItemsDeleted
                // and ends as PartOfItemsNotDeleted.
                uiState.value.selectedItems.fold(itemState) { state, id ->
                    if (!isRevoked(id)) PartOfItemsNotDeleted else state
                }
            } else {
                // Swipe path: no selection and one pending id, so only that credential is deleted.
                if (isRevoked(deletedIds.first())) OneItemDeleted else ItemNotDeleted
            }

            Timber.i("Deleted revoked credentials: status = $itemState")

            clearMessage()
            resetSelection()

            // Checks the list as it stands at this moment; the credential flow updates it on its
            // own.
            if (uiState.value.revokedCredentialItems.isEmpty()) {
                uiState.update { state -> state.copy(navigateBack = true) }
            }

            // The loader goes off before the message coroutine starts, and the when covers all
            // four result states.
            setLoading(false)

            when (itemState) {
                OneItemDeleted, MultipleItemsDeleted -> showSuccess(R.string.creds_toast_deleted)
                ItemNotDeleted, PartOfItemsNotDeleted -> showError(R.string.creds_toast_not_deleted)
            }
        }
    }

    // Removes the credential on the IO dispatcher; true when the removal succeeded.
    private suspend fun isRevoked(credentialId: String): Boolean {
        // Any exception from the wrapper counts as a failed delete instead of ending the
        // coroutine.
        return withContext(Dispatchers.IO) {
            runCatching { walletSdkWrapper.deleteCredential(credentialId) }.isSuccess
        }
    }

    private fun setRevokedItems(list: List<ClaimWrapper>) {
        // Each claim becomes a swipe item: the id as a string, title and icon from the wallet
        // helpers, and a relative creation time, or no description when createDate is null.
        val items = list.map {
            with(it.claim) {
                SwipeItemData(
                    id = id.toString(),
                    title = getCardType(it.claim),
                    description = createDate?.formatRelativeTime(),
                    issuerIconUrl = it.claimLogoUrl,
                    svgIcon = getCardImage(it.claim)
                )
            }
        }

        // Replaces the whole list on every emission rather than merging.
        uiState.value = uiState.value.copy(revokedCredentialItems = items)
    }

    private fun dispatchSelectEvent(id: String, revealed: Boolean) {
        if (revealed) dispatch(ExpiredListAction.RevealCard(id))
        else dispatch(ExpiredListAction.CloseCard(id))
    }

    /**
     * CancelDelete drops pending ids and leaves edit mode, clearing the checked items too.
     */
    private fun resetAllState() {
        clearItems()
        clearSelectedIds()
    }

    private fun setMessage(id: String) {
        uiState.value = uiState.value.copy(currentRevealedCardId = id)
    }

    private fun observeRevokedCredentials() {
        viewModelScope.launch {
            // Non-revoked credentials are filtered out here, so they never appear on this screen.
            revokedCredentials.map { credentials -> credentials.filter { credential -> credential.isRevoked } }
                .collect { credentials -> setRevokedItems(credentials) }
        }
    }
}
