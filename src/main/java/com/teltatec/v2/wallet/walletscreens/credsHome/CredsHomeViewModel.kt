/*
 * Holds the state for the credentials home screen and turns screen actions and wallet SDK events
 * into updates of one CredsHomeViewState flow. Screen events enter through handleAction, which
 * sets or clears the revealed card, the card picked for deletion, the toast flags and the empty or
 * unpaired flags. A separate coroutine, started by startObservingCredentials, collects the wallet
 * status flow and maps each WalletState onto the progress bar, share mode and pairing flags. Card
 * lists come from the SDK credentials flow and are split into pending and archived lists, all
 * shared eagerly.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.access.Organization
import com.alveria.app.PingIdApplication
import com.alveria.communication.beans.BaseResponse2
import com.alveria.gcm.notifications.NotificationStateHolder
import com.teltatec.pingid.R
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.repositories.removeCompany.RemoveCompanyRepository
import com.teltatec.v2.ui.components.swipeablecard.SwipeItemData
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.ui.screens.settingsScreen.model.RemoveOrganizationModel
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel
import com.teltatec.v2.ui.screens.settingsScreen.model.UserDataModel
import com.teltatec.v2.utils.DeviceStateProvider
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import wallet.WalletState

@HiltViewModel
class CredsHomeViewModel @Inject constructor(
    private val prefs: GlobalPrefsHelper,
    private val walletSDKWrapper: WalletSDKWrapper,
    val userInfoModel: SettingsScreenViewModel,
    userDataModel: UserDataModel,
    dataFetcher: DataFetcher,
) :
    ViewModel() {

    /**
     * Collection job for the wallet status flow; it is cancelled by cancelObservingCredentials and
     * onCleared, and once cancelled isActive is false, so a later startObservingCredentials
     * launches a new one.
     */
    private var credentialFlowJob: Job? = null

    val cardModel = RemoveOrganizationModel(userDataModel, dataFetcher, RemoveCompanyRepository())

    /**
     * Single source of screen state; most writers use update, which retries its copy if another
     * writer changed the value in between.
     */
    private val _uiState = MutableStateFlow(CredsHomeViewState())
    val uiStateFlow: StateFlow<CredsHomeViewState> = _uiState.asStateFlow()

    fun startObservingCredentials() {
        observeCredentialFlow()
    }

    fun cancelObservingCredentials() {
        credentialFlowJob?.cancel()
    }

    /**
     * Eager sharing starts collecting when the view model is built, so cards.value can be read
     * synchronously, as deleteCredential does, and is an empty list until the first emission.
     */
    val cards = walletSDKWrapper.credentials.asCardItemsFlowFootprint()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val pendingCards: StateFlow<List<SwipeItemData>> = cards
        .asPendingCardsFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val archivedCards: StateFlow<List<SwipeItemData>> = cards
        .asArchivedCardsFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Read through to the settings model on every access rather than stored here.
     */
    val userInfoFlag: LiveData<Boolean>
        get() = userInfoModel.isPinEnabled()

    /**
     * Takes a one-time snapshot of the device state; later device changes do not reach the footer
     * unless this is called again.
     */
    fun setDefaultFooter() {
        _uiState.update {
            it.copy(deviceState = DeviceStateProvider.INSTANCE.currentState())
        }
    }

    fun initialize() {
        userInfoModel.onCreate()
        NotificationStateHolder.INSTANCE.clearPending()
    }

    private fun deleteSelectedCard() {
        // deleteCred is set by ShowDeleteDialog; if none is set, confirming does nothing and no
        // toast is shown.
        val cardIndex = _uiState.value.deleteCred ?: return
        deleteCredential(cardIndex.id)
    }

    private fun observeCredentialFlow() {
        // Keeps a second collector from starting while one is running, so repeated start calls do
        // not double every status update.
        if (credentialFlowJob?.isActive == true) return
        credentialFlowJob = viewModelScope.launch {
            walletSDKWrapper.statusFlow.collect(
                credentialStatusCollector(
                    this@CredsHomeViewModel
                )
            )
        }
    }

    private fun deleteCredential(id: String) {
        // Strings come from the application instance because the view model holds no context of
        // its own.
        val context = PingIdApplication.getInstance()
        // An empty id only raises the error toast and leaves deleteCred set; a non-empty id
        // deletes, clears the selection, recomputes the empty flag from the current cards and
        // raises the success toast.
        if (id.isNotEmpty()) {
            walletSDKWrapper.deleteCredential(id)
            _uiState.update {
                it.copy(
                    deleteCred = null,
                    isEmptyState = cards.value.isEmpty(),
                )
            }
            showSuccess(context.getString(R.string.creds_toast_deleted))
        } else {
            showError(context.getString(R.string.failed_to_remove_creds))
        }
    }

    /**
     * Cancelling the delete dialog also closes any revealed card.
     */
    private fun resetFilters() {
        _uiState.update {
            it.copy(
                deleteCred = null,
                currentRevealedCardId = null,
            )
        }
    }

    private fun resetCardIfSelected(cardId: String) {
        _uiState.update {
            // Only the revealed card's own close clears it: with "a" revealed, CardClosed for "b"
            // leaves "a" in place.
            if (it.currentRevealedCardId == cardId) {
                it.copy(currentRevealedCardId = null)
            } else it
        }
    }

    private fun setSelectedCard(cred: SwipeItemData) {
        _uiState.update {
            it.copy(deleteCred = cred)
        }
    }

    /**
     * Despite its name, this stores the card id as the revealed card.
     */
    private fun setSearchQuery(query: String) {
        _uiState.update {
            it.copy(currentRevealedCardId = query)
        }
    }

    private fun setStatusText(cardId: String, isRevealed: Boolean) {
        _uiState.update {
            // Unlike resetCardIfSelected, a swipe that ends unrevealed clears the revealed card
            // whichever card it was.
            it.copy(currentRevealedCardId = if (isRevealed) cardId else null)
        }
    }

    /**
     * The toast flag stays true until OnToastShown runs clearTransientState.
     */
    private fun showError(message: String) {
        Timber.d("errorMessage: $message")
        _uiState.value = _uiState.value.copy(
            displayProgressBar = false,
            displayToast = true,
            toastType = OtpResult.Error(message)
        )
    }

    fun showSuccess(message: String) {
        Timber.d("showSuccess: $message")
        _uiState.value = _uiState.value.copy(
            displayProgressBar = false,
            displayToast = true,
            toastType = OtpResult.Success(message)
        )
    }

    private fun clearTransientState() {
        _uiState.update { it.copy(displayToast = false) }
    }

    /**
     * Single entry point for screen events; each action maps to exactly one private state change.
     */
    fun handleAction(action: CredsHomeAction) {
        Timber.d("handleAction(), action=$action")
        when (action) {
            is CredsHomeAction.LoadData -> loadData()
            is CredsHomeAction.SwipeEnd -> setStatusText(action.cardId, action.isRevealed)
            is CredsHomeAction.CardRevealed -> setSearchQuery(action.cardId)
            is CredsHomeAction.CardClosed -> {
                resetCardIfSelected(action.cardId)
            }
            is CredsHomeAction.ShowDeleteDialog -> setSelectedCard(action.cred)
            is CredsHomeAction.DeleteConfirmed -> deleteSelectedCard()
            is CredsHomeAction.CancelDelete -> resetFilters()
            is CredsHomeAction.OnToastShown -> clearTransientState()
        }
    }

    private fun loadData() {
        // When unpaired, only isUnpaired is set; isLoading and the empty flag keep their previous
        // values.
        if (!prefs.isWalletPaired()) {
            _uiState.update { it.copy(isUnpaired = true) }
            return
        }
        viewModelScope.launch {
            updateEmptyState(walletSDKWrapper.credentials.value.isEmpty())
        }
    }

    fun getArchivedCards(): StateFlow<List<SwipeItemData>> {
        return archivedCards
    }

    fun getPendingCards(): StateFlow<List<SwipeItemData>> {
        return pendingCards
    }

    fun launchWalletFlow(fragmentActivity: FragmentActivity, deepLink: String?, isTest: Boolean = false) {
        // Returns silently when unpaired; otherwise the unpaired flag is cleared before the SDK is
        // initialized with the deep link as its QR value.
        if (!prefs.isWalletPaired()) return
        _uiState.update { it.copy(isUnpaired = false) }

        walletSDKWrapper.initialize(
            fragmentActivity = fragmentActivity,
            qrValue = deepLink,
            forceReset = isTest
        )

        // Outside test mode data loads through the normal action path; in test mode the SDK is
        // reset and the empty state is shown directly.
        if (!isTest) {
            handleAction(CredsHomeAction.LoadData)
        } else {
            _uiState.update { it.copy(isEmptyState = true) }
        }
    }

    /**
     * Readiness here means the SDK reports holding credentials.
     */
    fun isWalletSdkReady(): Boolean = walletSDKWrapper.hasCredentials()

    val prefsValue: GlobalPrefsHelper
        get() = prefs

    private fun updateEmptyState(isEmpty: Boolean) {
        // The empty state needs both an empty list and no credentials in the SDK: an empty list
        // while hasCredentials is true gives isEmptyState false.
        _uiState.update {
            it.copy(
                isLoading = false,
                isEmptyState = isEmpty && !walletSDKWrapper.hasCredentials()
            )
        }
    }

    fun onCancelClicked() {
        userInfoModel.onCancel()
    }

    fun fetchUserInfo() {
        viewModelScope.launch {
            userInfoModel.reloadSettings()
        }
    }

    fun removeOrg(companyListItem: Organization) {
        // Passes a locally built response with status 0 to the remove handler, then reloads
        // settings in a coroutine so the organization list is refreshed.
        val response = BaseResponse2().apply {
            responseStatus = 0
        }
        cardModel.handleRemoveResponse(response, companyListItem)
        viewModelScope.launch {
            userInfoModel.reloadSettings()
        }
    }

    /**
     * Follows the wallet's state: the progress bar while it loads, an error as a toast, the
     * pairing as it is now, and share mode while a presentation is being started.
     */
    private fun credentialStatusCollector(viewModel: CredsHomeViewModel) = FlowCollector<WalletState> { state ->
        Timber.d("credentialStatus: %s", state)
        // Branches are tried in order, so a state matching PresentationStartState turns share mode
        // on even if it also matches the broader PresentationState branch below.
        when (state) {
            is WalletState.LoadingState -> _uiState.update { it.copy(displayProgressBar = true) }
            is WalletState.ErrorState -> viewModel.showError(state.errorText.orEmpty())
            is WalletState.IdleState -> _uiState.update { it.copy(displayProgressBar = false, shareMode = false, isUnpaired = !state.isPaired) }
            is WalletState.InitializedState -> _uiState.update { it.copy(displayProgressBar = false, shareMode = false, isUnpaired = !state.isWalletPaired) }
            is WalletState.PresentationState.PresentationStartState -> _uiState.update { it.copy(displayProgressBar = false, shareMode = true) }
            is WalletState.PresentationState -> _uiState.update { it.copy(displayProgressBar = false, shareMode = false) }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the status collection explicitly when the view model is destroyed.
        credentialFlowJob?.cancel()
    }
}
