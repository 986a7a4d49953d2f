/*
 * Holds the state of one wallet credential's details screen. The item id lives in the
 * SavedStateHandle, and loadData stores it and collects the SDK's credential flow, putting the
 * matching claim into a fresh state. onAction maps user intents to state changes. A delete runs
 * through a confirmation dialog, the SDK call, a toast and a navigateBack flag that dismissDialogs
 * lowers again.
 */
package com.teltatec.v2.wallet.walletscreens.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.app.PingIdApplication
import com.teltatec.pingid.R
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import wallet.ClaimWrapper

@HiltViewModel
class DetailsViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val walletHelper: WalletSDKWrapper
) : ViewModel() {

    private val _uiState = MutableStateFlow(DetailsViewState())
    val uiState: StateFlow<DetailsViewState> = _uiState

    /**
     * The credential flow is obtained once at construction, and each loadData call starts another
     * collector on it.
     */
    private val claims = walletHelper.getCredentials()

    init {
        // Loads at once when the handle already holds an id, such as one restored from saved
        // state.
        getId()?.let { loadData(it) }
    }

    private fun deleteCard() {
        _uiState.value = _uiState.value.copy(showDialog = false, progressBarVisible = true)
        Timber.i("DetailsViewModel - deleteCard --> " + getId())
        // With an id, the credential is deleted, a deleted toast is set and navigateBack is
        // raised. Without one, only the not-deleted toast is shown.
        getId()?.let {
            walletHelper.deleteCredential(it)
            showDeleteToast(true)
            showLoading()
        } ?: run {
            showDeleteToast(false)
        }
    }

    private fun showDeleteToast(deleted: Boolean) {
        if (deleted) {
            _uiState.value = _uiState.value.copy(
                displayToast = true,
                toastType = OtpResult.Success(PingIdApplication.getInstance().getString(R.string.creds_toast_deleted)),
                progressBarVisible = false
            )
        } else {
            _uiState.value = _uiState.value.copy(
                displayToast = true,
                toastType = OtpResult.Success(PingIdApplication.getInstance().getString(R.string.creds_toast_not_deleted)),
                progressBarVisible = false
            )
        }
    }

    private fun getId(): String? = savedStateHandle["wallet_item_id"]

    private fun showLoading() {
        _uiState.value = _uiState.value.copy(navigateBack = true)
    }

    private fun saveId(id: String) {
        savedStateHandle["wallet_item_id"] = id
    }

    private suspend fun collectClaims(value: List<ClaimWrapper>) {
        // Ids are compared as strings, and no match leaves the state unchanged.
        val claim = value.firstOrNull { it.claim.id.toString() == getId() }?.claim

        claim?.let {
            walletHelper.handleCredentialSelection(claim.id.toString())
            // Replaces the whole state, so the dialog, toast and navigation flags go back to
            // DetailsViewState defaults.
            _uiState.value = DetailsViewState(claim = claim)
        }
    }

    fun loadData(walletItemId: String) {
        Timber.i("loadData called with id: $walletItemId")
        saveId(walletItemId)
        viewModelScope.launch {
            claims.collect {
                collectClaims(it)
            }
        }
    }

    /**
     * Lowers the navigateBack flag that a delete raises.
     */
    fun dismissDialogs() {
        _uiState.value = _uiState.value.copy(
            navigateBack = false
        )
    }

    fun onAction(action: DetailsAction) {
        when (action) {
            is DetailsAction.DeleteCard -> {
                _uiState.value = _uiState.value.copy(showDialog = true)
            }

            is DetailsAction.ConfirmDeleteCard -> {
                deleteCard()
            }

            is DetailsAction.CancelDeleteCard -> {
                _uiState.value = _uiState.value.copy(showDialog = false)
            }

            is DetailsAction.ShowClaim -> {
                _uiState.value = _uiState.value.copy(claim = action.claim)
            }

            is DetailsAction.OnToastShown -> {
                // Clears the toast so it is not shown again.
                _uiState.value = _uiState.value.copy(
                    displayToast = false,
                    toastType = null
                )
            }
        }
    }


}
