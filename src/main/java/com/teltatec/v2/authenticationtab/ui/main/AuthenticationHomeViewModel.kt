/*
 * Drives the authentication home screen: one AuthenticationUiState flow, changed only by copy,
 * holds the selection, dialogs, edit fields, loading flag and auth type, while LiveData flags and
 * a shared flow carry one-off navigation. Clicking an account starts the OTP handler for its
 * entity type and swaps otpUiLogic for that handler's counter, and each new OTP value is turned
 * into an accessibility announcement. Removal starts in removeAccount, which attaches
 * forever-observers, so the repository's results come back through handleRemoveAccountState or
 * handleRemoveOrganizationEvent. removeObservers must be called to detach them. At construction it
 * loads repository data and starts collectors for SID rotation and for the paired state.
 */
package com.teltatec.v2.authenticationtab.ui.main

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.app.AuthEventBus
import com.alveria.biometrics.AndroidBiometricsHelper
import com.alveria.util.NetworkUtils
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import com.teltatec.v2.authenticationtab.data.repository.AccountRepository2
import com.teltatec.v2.authenticationtab.data.repository.EntityState
import com.teltatec.v2.authenticationtab.ui.otp.FrOtpJobHandler
import com.teltatec.v2.authenticationtab.ui.otp.PingOneOtpJobHandler
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.SidRotationHelper
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.ui.screens.homeOtp.HomeErrorState
import com.teltatec.v2.ui.screens.homeOtp.HomeStringCallback
import com.teltatec.v2.ui.screens.homeOtp.OtpJobHandler
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.ui.screens.homeOtp.OtpUiLogic
import com.teltatec.v2.ui.screens.homeOtp.ToastState
import com.teltatec.v2.ui.screens.settingsScreen.model.RemovalResult
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel
import com.teltatec.v2.utils.DeviceStateProvider
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.PairingResult
import com.teltatec.v2.utils.spaceCharacters
import app.accounts.AuthType
import app.accounts.LocalAccount
import app.accounts.displayIssuer
import app.accounts.toAuthType
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import uistate.AuthenticationUiState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import datacenter.DataCenterManager

@HiltViewModel
class AuthenticationHomeViewModel @Inject constructor(
    @param:ApplicationContext private val context: Context,
    val repository: AccountRepository2,
    private val dataFetcher: DataFetcher,
    private val globalPrefs: GlobalPrefsHelper,
    userInfoModel: SettingsScreenViewModel,
    private val pinCodeConfig: PinCodeConfigHandler
) : ViewModel() {

    /**
     * At most one handler of each kind is kept. otpController and otpDelegate are cancelled and
     * nulled when returning to the list, while pingOneOtpController is created once and reused.
     */
    private var otpDelegate: OtpJobHandler? = null
    private var otpController: FrOtpJobHandler? = null
    private var pingOneOtpController: PingOneOtpJobHandler? = null

    /**
     * Eagerly starts collecting at construction and holds an empty list until the repository's
     * first emission.
     */
    val accounts: StateFlow<List<LocalAccount>> = repository.getAccounts()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Kept private, and exposed read-only through otpStateFlow.
     */
    private val _uiState = MutableStateFlow(AuthenticationUiState())
    private val uiState = _uiState.asStateFlow()

    /**
     * Holds the latest announcement text. announceOtpForAccessibilityNow resets it to null after
     * 500 ms, so the same text can be announced again.
     */
    private val _accountForAccessibility = MutableLiveData<String?>()

    /**
     * With no replay, toasts emitted while nothing collects are dropped. The single buffer slot
     * only absorbs one toast for a slow collector.
     */
    private val _otpFlow = MutableSharedFlow<ToastState>(extraBufferCapacity = 1)
    val otpFlow = _otpFlow.asSharedFlow()

    private val _navigateToScanFlag = MutableLiveData<Boolean>()
    private val _navigateToEnterPairingKeyFlag = MutableLiveData<Boolean>()
    private val _removeOrganizationError = MutableLiveData<Boolean>()
    private val _pairingFlowNavigation = MutableLiveData<Boolean>()
    private val _openQrScan = MutableLiveData<Boolean>()
    private val _navigateToBiometricsScreenFlag = MutableLiveData<Boolean>()
    private val _displayManualAuthFlag = MutableLiveData<String>()

    val navigateToScanFlag: LiveData<Boolean> get() = _navigateToScanFlag
    val navigateToEnterPairingKeyFlag: LiveData<Boolean> get() = _navigateToEnterPairingKeyFlag
    val removeOrganizationError: LiveData<Boolean> get() = _removeOrganizationError
    val pairingFlowNavigation: LiveData<Boolean> get() = _pairingFlowNavigation
    val openQrScanFlag: LiveData<Boolean> get() = _openQrScan
    val navigateToBiometricsScreenFlag: LiveData<Boolean> get() = _navigateToBiometricsScreenFlag
    val displayManualAuthFlag: LiveData<String> get() = _displayManualAuthFlag

    /**
     * Replaced by the active handler's counter whenever an account is clicked, so getOtpTimerState
     * returns the counter of the last started handler.
     */
    private var otpUiLogic = OtpUiLogic()
    /**
     * Error flags are pushed into otpUiLogic only when the selected account's type matches the
     * rule in each update method.
     */
    private var screenState by mutableStateOf(HomeErrorState())

    /**
     * Destinations are sent with tryEmit. With replay 0, a collector that subscribes late never
     * sees an earlier destination.
     */
    private val _homeNavigationFlow = MutableSharedFlow<AuthenticationHomeDestination>(
        replay = 0,
        extraBufferCapacity = 1
    )
    val homeNavigationFlow = _homeNavigationFlow.asSharedFlow()

    /**
     * Each job is held so that starting it again, or tearing down, can cancel the previous run
     * first.
     */
    private var reloadJob: Job? = null
    private var resetJob: Job? = null
    private var orgPairFlowJob: Job? = null
    private var pingOneOtpJob: Job? = null

    /**
     * The initial error state goes to the default otpUiLogic, and the settings model is handed to
     * the repository before loadData runs. This first load is not tracked in reloadJob, so
     * reLoadData cannot cancel it.
     */
    init {
        otpUiLogic.setScreenState(screenState)
        repository.setUserInfo(userInfoModel)
        viewModelScope.launch {
            repository.loadData()
        }
        updatePairingState()
        observeSidRotation()
    }

    /**
     * Called by every OTP handler with each new code; the spaced form of the code is what gets
     * announced.
     */
    private val onOtpResult = object : HomeStringCallback {
        override fun onResult(otpValue: String) {
            Timber.d("otpJob - onOtpJobSuccessfullyFinished")
            val formattedOtp =
                otpValue.spaceCharacters()
            announceOtpWithDelay(formattedOtp)
        }
    }

    /**
     * Reacts to organization removal results. An error with status -35 posts the pairing-flow flag
     * and returns before the selection is cleared. Status -21 wipes all repository data, and any
     * other status shows the error toast. Both of those then clear the selected account.
     */
    private fun handleRemoveOrganizationEvent(event: RemovalResult) {
        Timber.i("onRemoveOrganizationEvent [event=$event]")
        when (event) {
            RemovalResult.RemovalInProgress -> {
                setLoading(isLoading = true)
            }

            is RemovalResult.RemovalError -> {
                setLoading(isLoading = false)
                repository.getRemovalState().clear()

                when (event.responseStatus) {
                    -35 -> {
                        _pairingFlowNavigation.postValue(true)
                        return
                    }

                    -21 -> {
                        viewModelScope.launch {
                            repository.clearAll()
                        }
                    }

                    else -> {
                        showRemoveCompanyError()
                    }
                }

                clearDialogAccount()
            }

            is RemovalResult.RemovalSuccess -> {
                // The id must be read here, before anything clears the selection.
                // showAccountsMainListScreen only clears it after 500 ms, which also lets
                // showRemoveSuccessToast read the issuer label.
                val orgId = uiState.value.selectedAccount?.id
                AuthEventBus.postRefresh()
                viewModelScope.launch {
                    repository.clearOrgData(orgId)
                }
                setLoading(isLoading = false)

                // A success toast appears only if some data-center prefix or paired account
                // remains. A prior markPairingToastSkipped call suppresses exactly one toast and
                // is then reset.
                val uniquePrefixes = DataCenterManager.getUniquePrefixes()
                if (uniquePrefixes.isNotEmpty() || globalPrefs.hasPairedAccounts()) {
                    if (pairingToastSkipped) {
                        pairingToastSkipped = false
                    } else {
                        showRemoveSuccessToast(MainEntityType.PING_ID)
                    }
                }

                viewModelScope.launch {
                    repository.refresh()
                }
                _homeNavigationFlow.tryEmit(AuthenticationHomeDestination.ToAccountList)
                showAccountsMainListScreen()
            }
        }
    }

    /**
     * Held as a field so that removeObservers can detach the same instance that observeAccounts
     * attached.
     */
    private val removeAccountObserver = Observer { state: EntityState? ->
        handleRemoveAccountState(state)
    }

    /**
     * Same reason as removeAccountObserver: observeSelectedPairing and removeObservers must use
     * one instance.
     */
    private val orgRemovalObserver =
        Observer { value: RemovalResult ->
            handleRemoveOrganizationEvent(value)
        }

    /**
     * Toggles the menu state instead of dismissing it, then raises the navigation flag. The screen
     * clears the flag with clearNavigateToEnterPairingKeyFlag.
     */
    fun navigateToPairingKey() {
        Timber.d("navigateToEnterPairingKey")
        toggleDropdownMenu()
        _navigateToEnterPairingKeyFlag.postValue(true)
    }

    /**
     * Same pattern as navigateToPairingKey. The flag stays true until clearNavigateToScanFlag
     * resets it.
     */
    fun navigateToScan() {
        Timber.d("navigateToScan")
        toggleDropdownMenu()
        _navigateToScanFlag.postValue(true)
    }

    fun openQrScan() {
        _openQrScan.postValue(true)
    }

    /**
     * Resetting to false after handling keeps a re-observing screen from navigating again on the
     * stale true value.
     */
    fun clearNavigateToEnterPairingKeyFlag() {
        _navigateToEnterPairingKeyFlag.postValue(false)
    }

    fun clearNavigateToScanFlag() {
        _navigateToScanFlag.postValue(false)
    }

    fun clearPairingFlowNavigation() {
        _pairingFlowNavigation.postValue(false)
    }

    /**
     * removeAccount reads the selection again itself, so this check only skips launching when
     * nothing is selected.
     */
    fun onDeleteAccountClicked() {
        dismissDropdownMenu()

        val selectedItem = _uiState.value.selectedAccount
        Timber.i("onDeleteAccountClicked - $selectedItem")
        selectedItem?.let {
            viewModelScope.launch {
                removeAccount()
            }
        }
    }

    /**
     * Returns early when the selected account has no id. The edit fields are seeded from a fresh
     * repository read, and both become null if that read finds nothing.
     */
    fun onEditAccountClicked() {
        Timber.d("onEditAccountClicked")

        dismissDropdownMenu()
        val selectedItem = _uiState.value.selectedAccount
        selectedItem?.let {
            val accountId = selectedItem.id ?: return
            viewModelScope.launch {
                val updatedAccount = repository.getAccountById(accountId)
                val issuer = updatedAccount?.let { updatedAccount.displayIssuer() }

                _uiState.update {
                    it.copy(
                        isEditScreen = true,
                        orgNameTempInEdit = issuer,
                        accountNickTempInEdit = updatedAccount?.accountName
                    )
                }
            }
        }
    }

    /**
     * Stops all running OTP generation before leaving the details view. The selection is cleared
     * 500 ms later in resetJob, which updateClickedAccount cancels so that a quick reselect keeps
     * its new account.
     */
    fun showAccountsMainListScreen() {
        Timber.d("showAccountsMainListScreen")
        _uiState.update { it.copy(isEditScreen = false) }
        dismissDropdownMenu()
        otpController?.cancelOtpJob()
        otpController = null
        otpDelegate?.cancelOtpJob()
        otpDelegate = null
        pingOneOtpJob?.cancel()
        pingOneOtpJob = null

        resetJob?.cancel()
        resetJob = viewModelScope.launch {
            delay(500L)
            clearDialogAccount()
        }
    }

    /**
     * The trim drops leading and trailing characters up to the space character, including control
     * characters. A null nickname keeps the current editedAccountName. A null resolved org name is
     * stored as an empty string.
     */
    fun saveEditedState() {
        Timber.d("saveEditedState")
        viewModelScope.launch {
            val item = uiState.value.selectedAccount ?: return@launch
            val newOrgNameNode = uiState.value.orgNameTempInEdit?.trim { it <= ' ' }
            val newOrgName = resolveOrgName(
                tempOrgName = newOrgNameNode,
                shortOrgName = item.issuer,
                orgName = item.editedIssuer
            )

            val newUserNickNode = uiState.value.accountNickTempInEdit?.trim { it <= ' ' }
            val newUserNick = newUserNickNode ?: item.editedAccountName
            val updatedItem = item.copy(
                editedIssuer = newOrgName.orEmpty(),
                editedAccountName = newUserNick
            )

            repository.updateAccount(item.id, updatedItem.editedIssuer, updatedItem.editedAccountName)
            _uiState.update {
                it.copy(
                    isEditScreen = false,
                    orgNameTempInEdit = null,
                    accountNickTempInEdit = null,
                    selectedAccount = updatedItem
                )
            }
        }
    }

    fun clearEditedState() {
        _uiState.update {
            it.copy(
                orgNameTempInEdit = null,
                accountNickTempInEdit = null
            )
        }
    }

    fun clearOrganizationDialogState() {
        Timber.d("clearOrganizationDialogState")
        _uiState.update { it.copy(showRemoveOrganizationDialogFlag = false) }
    }

    fun clearRemoveAccountDialogState() {
        Timber.d("clearRemoveAccountDialogState")
        _uiState.update { it.copy(showRemoveAccountDialog = false) }
    }

    fun updateShowSelectionDialogFlag(show: Boolean) {
        _uiState.update { it.copy(showMultiAuthSelectionDialog = show) }
    }

    /**
     * Clearing the selection also affects which account type the error-state updates and
     * isOtpVisibleAt consider.
     */
    private fun clearDialogAccount() {
        _uiState.update { it.copy(selectedAccount = null) }
    }

    fun setOrgNameTempInEdit(orgName: String) {
        Timber.d("setTempEditedIssuer - $orgName")
        _uiState.update {
            it.copy(
                orgNameTempInEdit = orgName
            )
        }
    }

    fun setAccountNickTempInEdit(nick: String) {
        Timber.d("setTempEditedAccountName - $nick")
        _uiState.update {
            it.copy(
                accountNickTempInEdit = nick
            )
        }
    }

    fun closeEditScreen() {
        _uiState.update { it.copy(isEditScreen = false) }
    }

    fun clearWrongQrDialog() {
        _uiState.update { it.copy(showWrongQrDialog = false) }
    }

    /**
     * The list is shown only when no clock or policy error applies to the selected Ping account
     * and no authentication is running or pending.
     */
    fun canShowOtpList(): Boolean {
        val canShowOtpList = !isOtpVisibleAt() && !isAuthEnabled()
        return canShowOtpList
    }

    private fun isAuthEnabled(): Boolean {
        return SharedCacheData.isAuthInProgress() || SharedCacheData.isAuthRequestPending()
    }

    fun dismissDropdownMenu() {
        Timber.d("dismissDropdownMenu")
        _uiState.update { it.copy(isMenuExpanded = false) }
    }

    /**
     * Consumed by the next RemovalSuccess, which then skips one success toast.
     */
    fun markPairingToastSkipped() {
        pairingToastSkipped = true
    }

    private var pairingToastSkipped = false

    fun getAnnouncement(): LiveData<String?> = _accountForAccessibility

    /**
     * A null state is ignored. On Success or Error the repository's removal state is reset, so
     * each outcome is handled once.
     */
    private fun handleRemoveAccountState(removeState: EntityState?) {
        removeState?.let {
            val mainEntityType = it.mainEntityType
            Timber.i("removeAccountState [state=$it], mainEntityType=$mainEntityType")

            when (it) {
                is EntityState.Process -> {
                    setLoading(isLoading = true)
                }

                is EntityState.Success -> {
                    // The success toast reads the issuer from the selection, which
                    // showAccountsMainListScreen clears only after a delay, so the toast must be
                    // emitted first.
                    setLoading(isLoading = false)
                    _homeNavigationFlow.tryEmit(AuthenticationHomeDestination.ToAccountList)
                    AuthEventBus.postRefresh()

                    viewModelScope.launch {
                        repository.clearRemoved()
                    }
                    showRemoveSuccessToast(it.mainEntityType)
                    showAccountsMainListScreen()
                    repository.resetRemoveAccountState()
                }

                is EntityState.Error -> {
                    setLoading(isLoading = false)
                    clearDialogAccount()
                    showRemoveCompanyError()
                    repository.resetRemoveAccountState()
                }
            }
        }
    }

    /**
     * Detaches both forever-observers added by removeAccount and stops the paired-organization
     * collector started in onOrgPaired.
     */
    fun removeObservers() {
        Timber.d("removeObservers")
        repository.getRemovalState().getEvents()
            .removeObserver(orgRemovalObserver)
        repository.getRemoveAccountState()
            .removeObserver(removeAccountObserver)
        orgPairFlowJob?.cancel()
        orgPairFlowJob = null
    }

    fun toggleDropdownMenu() {
        Timber.d("toggleDropdownMenu")
        _uiState.update { it.copy(isMenuExpanded = !_uiState.value.isMenuExpanded) }
    }

    /**
     * Selects the account and starts OTP generation for its type. FORGE_ROCK derives the auth type
     * from its mechanisms and, if a mechanism exists, starts a handler. PING_ID looks up the
     * organization before starting the shared delegate, so its navigation happens after that
     * lookup. PING_ONE restarts a child job. A non-null creationTimestamp also clears the
     * account's pending notification.
     */
    fun updateClickedAccount(item: LocalAccount) {
        Timber.i("updateClickedAccount - $item")
        resetJob?.cancel()
        _uiState.update { it.copy(isEditScreen = false, selectedAccount = item) }
        when (item.dataType) {
            MainEntityType.FORGE_ROCK -> {
                updateSelectedPairingType()
                repository.getBraleDexMechanism(item.id)?.let {
                    otpController = FrOtpJobHandler(it)
                    otpController?.generateOtpOnResume(viewModelScope, onOtpResult)
                    // Falls back to the current counter if the handler exposes none.
                    otpUiLogic = otpController?.otpCounter ?: otpUiLogic
                }
                _homeNavigationFlow.tryEmit(AuthenticationHomeDestination.ToAccountDetails(item.id))
            }

            MainEntityType.PING_ID -> {
                // A TOTP policy yields the OTP auth type, for example true gives OtpAuthType.
                // Otherwise the fallback type is used.
                val hasTotpPolicy = dataFetcher.hasTotpPolicy()
                _uiState.update {
                    it.copy(
                        authType = if (hasTotpPolicy) AuthType.OtpAuthType else AuthType.FallbackAuthType
                    )
                }

                viewModelScope.launch {
                    val accountEntity = repository.getOrganization(item.id)
                    if (accountEntity != null) {
                        // The delegate is created once and reused across selections until
                        // showAccountsMainListScreen nulls it.
                        if (otpDelegate == null) {
                            otpDelegate = OtpJobHandler(viewModelScope, getPinCodeConfig())
                        }
                        otpDelegate?.generateOtpOnResume(onOtpResult)
                        otpDelegate?.otpUiLogic?.setScreenState(screenState)
                        otpUiLogic = otpDelegate?.otpUiLogic ?: otpUiLogic
                    }
                    _homeNavigationFlow.tryEmit(AuthenticationHomeDestination.ToAccountDetails(item.id))
                }
            }

            MainEntityType.PING_ONE -> {
                _uiState.update {
                    it.copy(
                        authType = AuthType.FallbackAuthType
                    )
                }
                if (pingOneOtpController == null) {
                    pingOneOtpController = PingOneOtpJobHandler(context)
                }
                // Here the counter flows the other way: the controller receives the view model's
                // current counter instead of supplying one.
                pingOneOtpController?.otpCounter = otpUiLogic
                pingOneOtpJob?.cancel()
                // A child of the view model's job, so it ends when the view model is cleared and
                // can also be cancelled alone on the next selection or on return to the list.
                val otpJob = Job(viewModelScope.coroutineContext[Job])
                pingOneOtpJob = otpJob
                pingOneOtpController?.startOtpJob(CoroutineScope(viewModelScope.coroutineContext + otpJob), onOtpResult)
                _homeNavigationFlow.tryEmit(AuthenticationHomeDestination.ToAccountDetails(item.id))
            }
        }
        if (item.creationTimestamp != null) {
            viewModelScope.launch {
                repository.clearPendingNotification(item.id)
            }
        }
    }

    /**
     * Emits on a coroutine because emit suspends while the single buffer slot is full.
     */
    private fun emitToast(
        content: OtpResult,
        bottomPaddingRes: Int = R.dimen.bottom_padding_home_toast
    ) {
        viewModelScope.launch {
            _otpFlow.emit(
                ToastState(content, bottomPaddingRes)
            )
        }
    }

    /**
     * A full clock error replaces the partial warning, and clearing it leaves the warning flag as
     * it was. Only PING_ID selections get the new state in otpUiLogic.
     */
    fun updateClockOutOfSyncErrorState(isError: Boolean) {
        Timber.i("errorState - updateClockOutOfSyncErrorState - $isError")
        otpDelegate?.otpUiLogic?.setWrongDeviceError(isError)
        screenState = when (isError) {
            true -> screenState.copy(isClockWarning = false, isClockError = true)
            false -> screenState.copy(isClockError = false)
        }
        val selectedAccount = _uiState.value.selectedAccount
        if (selectedAccount?.dataType == MainEntityType.PING_ID) {
            otpUiLogic.setScreenState(screenState)
        }
    }

    /**
     * Only raises the partial warning, when offline and the clock is reported out of sync; it
     * never clears the warning.
     */
    fun checkClockSync() {
        if (!NetworkUtils.isNetworkAvailable() && dataFetcher.isClockOutOfSync()) {
            updateClockPartialErrorState(true)
        }
    }

    /**
     * Sets or clears only the warning flag. As with the full error, otpUiLogic is updated only for
     * a PING_ID selection.
     */
    fun updateClockPartialErrorState(isError: Boolean) {
        Timber.i("errorState - updateClockOutOfSyncPartialErrorState - $isError")
        otpDelegate?.otpUiLogic?.setWrongDeviceError(isError)
        screenState = screenState.copy(isClockWarning = isError)
        val selectedAccount = _uiState.value.selectedAccount
        if (selectedAccount?.dataType == MainEntityType.PING_ID) {
            otpUiLogic.setScreenState(screenState)
        }
    }

    fun updateDeviceState() {
        Timber.d("updateDeviceState")
        _uiState.update {
            it.copy(
                deviceStatus = DeviceStateProvider.INSTANCE.currentState()
            )
        }
    }

    fun onAccountSelected(account: LocalAccount) {
        Timber.i("updateSelectedAccount - $account")
        _uiState.update {
            it.copy(
                selectedAccount = account
            )
        }
    }

    private var pendingOtpKey: String? = null

    fun getOtpTimerState(): OtpUiLogic = otpUiLogic

    fun getPinCodeConfig(): PinCodeConfigHandler = pinCodeConfig

    /**
     * Names longer than 115 characters are cut to 115 and given "...", so a 200-character name
     * becomes 118 characters. The Ping format takes the name twice.
     */
    fun buildRemoveMessage(orgName: String, isPing: Boolean): String {
        var trimmed = orgName
        if (trimmed.length > 115) {
            trimmed = trimmed.take(115) + "..."
        }
        if (isPing) {
            return context.getString(R.string.remove_dialog_body, trimmed, trimmed)
        } else {
            return context.getString(R.string.forge_rock_remove_account_popup_body, trimmed)
        }
    }

    /**
     * A failure sets isPingOneError and a success clears it. The state reaches otpUiLogic for both
     * PING_ID and PING_ONE selections.
     */
    fun handleOtpPolicyViolation(isSuccess: Boolean) {
        Timber.i("errorState - showHideOtpDueToPolicyViolation - $isSuccess")
        otpDelegate?.otpUiLogic?.setWrongDeviceError(isSuccess.not())
        screenState = screenState.copy(isPingOneError = !isSuccess)
        val selectedAccount = _uiState.value.selectedAccount
        if (selectedAccount?.dataType == MainEntityType.PING_ID || selectedAccount?.dataType == MainEntityType.PING_ONE) {
            otpUiLogic.setScreenState(screenState)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        _uiState.update { it.copy(isLoading = isLoading) }
    }

    val otpStateFlow: StateFlow<AuthenticationUiState> get() = uiState

    fun getSettingsModel(): SettingsScreenViewModel = repository.getUserInfoModel()

    /**
     * An empty key, or one containing the text "null", opens the wrong-QR dialog. Otherwise the
     * key is kept for onBiometricsSuccess when biometrics are configured, or it goes straight to
     * manual auth.
     */
    fun handleDeepLinkingAction(otpKey: String) {
        Timber.i("handleDeepLinkingAction called")

        if (otpKey.isEmpty() || otpKey.contains("null")) {
            _uiState.update { it.copy(showWrongQrDialog = true) }
            return
        }

        pendingOtpKey = otpKey

        val biometricsHelper = AndroidBiometricsHelper.getInstance()
        if (biometricsHelper.isBiometricsConfigured()) {
            Timber.d("handleDeepLinkingAction - displayBiometrics")
            _navigateToBiometricsScreenFlag.postValue(true)
        } else {
            Timber.d("handleDeepLinkingAction - moveToManualAuthIntent")
            _displayManualAuthFlag.postValue(otpKey)
        }
    }

    /**
     * Posts the pending key once and then drops it, so repeated success callbacks do nothing.
     */
    fun onBiometricsSuccess() {
        val otpKey = pendingOtpKey
        if (otpKey != null) {
            Timber.d("biometricsOnSuccess - moveToManualAuthIntent")
            _displayManualAuthFlag.postValue(otpKey)
            pendingOtpKey = null
        }
    }

    /**
     * True only when a clock warning, clock error or policy error is set and the selection is a
     * PING_ID or PING_ONE account. Other account types are never affected by these flags.
     */
    fun isOtpVisibleAt(): Boolean {
        val selectedAccount = _uiState.value.selectedAccount
        return (screenState.isClockWarning || screenState.isClockError || screenState.isPingOneError) &&
                (selectedAccount?.dataType == MainEntityType.PING_ID ||
                        selectedAccount?.dataType == MainEntityType.PING_ONE)
    }

    /**
     * The label comes from the current selection and is null if the selection was already cleared.
     */
    private fun showRemoveSuccessToast(mainEntityType: MainEntityType) {
        val resId = when (mainEntityType) {
            MainEntityType.FORGE_ROCK -> R.string.forge_rock_remove_account_success_toast
            MainEntityType.PING_ID, MainEntityType.PING_ONE -> R.string.remove_company_successfully_confirmation_alert_message
        }
        val label = _uiState.value.selectedAccount?.let {
            it.displayIssuer()
        }
        val message = context.getString(resId, label)
        Timber.d("showSuccessToast - $message for issuer - $label")
        emitToast(OtpResult.Success(message))
    }

    /**
     * The extras are consumed and reset to null even when they carry no org_name, so a push action
     * is handled once.
     */
    fun handleOtpPushAction() {
        SharedCacheData.otpPushExtras?.let {
            val organizationName = it["org_name"]
            Timber.i("isOtpTypePush for - $organizationName")
            organizationName?.let { orgName ->
                navigateToOtpScreen(orgName)
            }
            Timber.i("isOtpTypePush - reset SharedCacheData.otpPushExtras to null")
            SharedCacheData.otpPushExtras = null
        }
    }

    /**
     * Does nothing if no account matches the name; otherwise it behaves as a click on that
     * account.
     */
    fun navigateToOtpScreen(orgName: String) {
        Timber.d("navigateToOtpScreen for organization - $orgName")
        viewModelScope.launch {
            val account = repository.getAccountByOrgName(orgName)
            if (account != null) {
                updateClickedAccount(account)
            }
        }
    }

    fun onPositionChanged(fromIndex: Int, toIndex: Int) {
        Timber.d("onPositionChanged - fromIndex=$fromIndex, toIndex=$toIndex")
        viewModelScope.launch {
            repository.moveAccount(fromIndex, toIndex)
        }
    }

    /**
     * The removal state is cleared before attaching the observer, the same step the error branch
     * takes after a failure.
     */
    private fun observeSelectedPairing() {
        repository.getRemovalState().clear()
        repository.getRemovalState().getEvents().observeForever(orgRemovalObserver)
    }

    private fun observeAccounts() {
        repository.getRemoveAccountState().observeForever(removeAccountObserver)
    }

    /**
     * Maps the selected account's mechanisms to auth types, ignoring the ones toAuthType cannot
     * map. For example, push plus OTP gives the fallback type, push alone gives push, and none
     * gives null.
     */
    fun updateSelectedPairingType() {
        val account = _uiState.value.selectedAccount ?: return
        val mechanisms =
            repository.getMechanisms(account.id) ?: emptyList()

        val types = mechanisms.mapNotNull {
            toAuthType(it)
        }.toSet()

        val authType = when {
            types.containsAll(
                listOf(
                    AuthType.PushAuthType,
                    AuthType.OtpAuthType
                )
            ) -> AuthType.FallbackAuthType

            types.contains(
                AuthType.PushAuthType
            ) -> AuthType.PushAuthType

            types.contains(
                AuthType.OtpAuthType
            ) -> AuthType.OtpAuthType

            else -> null
        }

        _uiState.update { it.copy(authType = authType) }
    }

    /**
     * Every rotation emission triggers a full reload for as long as the view model lives.
     */
    private fun observeSidRotation() {
        viewModelScope.launch {
            SidRotationHelper.rotationFlow
                .collect {
                    reLoadData()
                }
        }
    }

    /**
     * Auth and Default results reload data with loading on. FrAuth opens the method-selection
     * dialog, and anything else, including null, turns loading off. A non-null result is consumed
     * and starts a collector that reloads on each non-null paired-organization emission, replacing
     * any earlier collector.
     */
    fun onOrgPaired() {
        val data = SharedCacheData.lastPairingResult
        Timber.i("onOrgPaired - $data")

        if (data is PairingResult.Auth || data == PairingResult.Default) {
            reLoadData()
            setLoading(true)
        }
        else if (data is PairingResult.FrAuth) {
            updateShowSelectionDialogFlag(true)
            setLoading(false)
        }
        else setLoading(false)

        data?.let {
            SharedCacheData.lastPairingResult = null
            orgPairFlowJob?.cancel()
            orgPairFlowJob =
                viewModelScope.launch {
                    repository.getPairedOrgFlow().collect { result ->
                        result?.let {
                            reLoadData()
                        }
                    }
                }
        }

        AuthEventBus.postRefresh()
    }

    /**
     * The order of checks matters. Null or unchanged input keeps orgName. Input equal to the short
     * name gives "", and with issuer "Acme", typing "Acme" gives "". When orgName equals the short
     * name, the first branch wins and keeps it.
     */
    private fun resolveOrgName(
        tempOrgName: String?,
        shortOrgName: String?,
        orgName: String?
    ): String? {
        return when {
            tempOrgName == null || tempOrgName == orgName -> orgName
            tempOrgName == shortOrgName -> ""
            else -> tempOrgName
        }
    }

    /**
     * Cancels any reload still running, so only the latest loadData finishes.
     */
    fun reLoadData() {
        Timber.d("reLoadData")
        getSettingsModel().refreshSettings()
        reloadJob?.cancel()
        reloadJob = viewModelScope.launch {
            repository.loadData()
        }
    }

    /**
     * Reads the value the counter currently presents. Values containing a hyphen are not
     * announced.
     */
    fun announceOtpAfterUserInfo() {
        val otpState = getOtpTimerState().getOtpValueState()
        val otp = otpState.newOtpToPresent
        Timber.d("announceOtpForAccessibilityAfterGetUserInfo")

        if (!otp.contains("-")) {
            announceOtpWithDelay(otp)
        }
    }

    /**
     * While an authentication is in progress or pending, the announcement waits 200 ms before the
     * visibility and time checks run.
     */
    private fun announceOtpWithDelay(announcement: String) {
        if (isAuthEnabled()) {
            viewModelScope.launch {
                delay(200)
                announceOtpForAccessibilityNow(announcement)
            }
        } else {
            announceOtpForAccessibilityNow(announcement)
        }
    }

    /**
     * Announces only when no error state hides the code and more than 5 seconds remain after
     * subtracting 3. For example, 30 remaining gives "27", while 8 remaining gives 5 and stays
     * silent.
     */
    private fun announceOtpForAccessibilityNow(announcement: String) {
        if (!isOtpVisibleAt()) {
            val timeLeft = getOtpTimerState().remainingSeconds - 3
            if (timeLeft > 5L) {
                val otpAnnouncement =
                    context.getString(R.string.one_time_passcode) + " " + announcement
                val timeAnnouncement = context.getString(R.string.otp_timer_time_left, timeLeft)
                val finalAnnouncement = "$otpAnnouncement, $timeAnnouncement"
                Timber.d("announceOtpForAccessibilityNow")
                _accountForAccessibility.postValue(finalAnnouncement)
                viewModelScope.launch {
                    delay(500)
                    _accountForAccessibility.postValue(null)
                }
            }
        }
    }

    /**
     * Closes both dialogs first, then returns if nothing is selected. PING_ID removal reports
     * through organization events and other types through the account removal state, and the
     * matching observer is attached before the removal starts on the IO dispatcher.
     */
    fun removeAccount() {
        clearRemoveAccountDialogState()
        clearOrganizationDialogState()
        val account = _uiState.value.selectedAccount ?: return

        when (account.dataType) {
            MainEntityType.PING_ID -> observeSelectedPairing()
            else -> observeAccounts()
        }
        viewModelScope.launch(Dispatchers.IO) {
            repository.removeAccount(account.id)
        }
    }

    private fun showRemoveCompanyError() {
        val message = context.getString(R.string.remove_company_error)
        emitToast(OtpResult.Error(message))
    }

    /**
     * distinctUntilChanged makes this react only when the list goes from empty to non-empty, not
     * on every change to the list.
     */
    private fun updatePairingState() {
        viewModelScope.launch {
            repository.getAccounts()
                .map { accounts -> accounts.isNotEmpty() }
                .distinctUntilChanged()
                .collect { isPaired ->
                    if (isPaired) {
                        updateSelectedPairingType()
                    }
                }
        }
    }
}
