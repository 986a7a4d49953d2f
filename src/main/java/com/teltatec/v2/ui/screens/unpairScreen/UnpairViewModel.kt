/*
 * Runs the unpair screen's deactivation flow: it picks a path from the paired methods, clears
 * local accounts and pairing flags, and turns server responses and sending states into UI state.
 * Progress, dialog and toast state are Compose mutableStateOf values that the screen reads through
 * getters, while one-off signals go out as LiveData: dialog visibility, a prefix to retry, finish,
 * and results. Sending states from the DeactivateViewModel helper are forwarded through a
 * mediator. OnSendingStateReceived events store dataCenterPrefix so that a retry from the error
 * dialog can reuse it. A successful local teardown in doDeactivateDevice ends by posting to the
 * finish LiveData.
 */
package com.teltatec.v2.ui.screens.unpairScreen

import android.util.Pair
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.access.DeviceDeactivation
import com.alveria.app.PingIdApplication
import com.alveria.communication.beans.BaseResponse2
import com.alveria.util.NetworkUtils
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import com.teltatec.v2.authenticationtab.data.repository.AccountRepository2
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.screens.unpairScreen.deactivate.DeactivateViewModel
import com.teltatec.v2.utils.AuthType
import com.teltatec.v2.utils.GlobalPrefsHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import datacenter.DataCenter
import datacenter.DataCenterManager
import timber.log.Timber

/**
 * Injected by Hilt with the account repository, the data fetcher and the preference helper. It
 * also holds its own DeactivateViewModel instance, whose LiveData supplies prefixes, responses and
 * sending states.
 */
@HiltViewModel
class UnpairViewModel @Inject constructor(
    private val accountRepository: AccountRepository2,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper
) : ViewModel() {
    private val _errorMessages = UnpairScreenResources()
    val errorMessages: UnpairScreenResources get() = _errorMessages

    /**
     * Created directly rather than injected, so its LiveData lives only as long as this view
     * model.
     */
    private val deactivateHelper = DeactivateViewModel()

    private val _dialogVisibility = MutableLiveData<Boolean>()
    private val _prefixLiveData = MutableLiveData<Char>()
    private val _finishLiveData = MutableLiveData<Unit>()

    /**
     * Repeats every value from the helper's sendingStateLiveData. doDeactivate also posts
     * NO_NETWORK into it directly, with '0' as the prefix, so observers get helper results and the
     * offline case through one stream.
     */
    private val _deactivateResultLiveData = MediatorLiveData<Pair<DeactivateViewModel.SendingState, Char>>().apply {
        addSource(deactivateHelper.sendingStateLiveData) { value = it }
    }

    /**
     * Set from the last OnSendingStateReceived event and read by handleDataCenterSelection when
     * the user retries from an error dialog.
     */
    var dataCenterPrefix: Char? = null

    /**
     * Compose state holders, so composables reading them through the getters recompose whenever a
     * setter replaces the value.
     */
    private val _progressState = mutableStateOf(UnpairState())
    private val _dialogState = mutableStateOf(UnpairDialogState()) // Initialize Dialog State
    private val _toastState = mutableStateOf(UnpairErrorState()) // Initialize Toast State


    /******************************************* STATES *******************************************/
    fun getDialogState() = _dialogState.value
    private fun setDialogState(state: UnpairDialogState) {
        _dialogState.value = state
    }
    fun getToastState() = _toastState.value
    private fun setToastState(state: UnpairErrorState) {
        _toastState.value = state
    }

    private fun setProgressState(state: UnpairState) {
        _progressState.value = state
    }
    fun getProgressState(): UnpairState {
        return _progressState.value
    }

    /**
     * Debounce guard for doDeactivate. It stays true for one second after an accepted request.
     */
    private var requestFlag = false

    /**
     * Branch order matters: Auth is checked first, so when both Auth and PingOne2 are paired the
     * network check is skipped.
     */
    fun doDeactivate() {
        val pairedMethods: List<AuthType> = globalPrefsHelper.getPairedMethods()
        if (pairedMethods.contains(AuthType.Auth)) {
            Timber.i("[flow=DEACTIVATE] Start doDeactivate - requestFlag is $requestFlag")
            // Example: taps at 0 ms and 400 ms accept only the first, while a tap at 1200 ms is
            // accepted again because the coroutine has cleared the flag by then.
            if (!requestFlag) {
                requestFlag = true
                hideDialog()
                deactivateHelper.resetRequestFlag()
                viewModelScope.launch {
                    delay(1000)
                    requestFlag = false
                }
            } else {
                Timber.i("[flow=DEACTIVATE] Deactivation request ignored as requestFlag is already true")
            }
        } else if (pairedMethods.contains(AuthType.PingOne2) && !NetworkUtils.isConnected()) {
            Timber.i("[flow=DEACTIVATE] Deactivate PingOne when network is not available - showing no network error dialog")
            _deactivateResultLiveData.postValue(Pair(DeactivateViewModel.SendingState.NO_NETWORK, '0'))
        } else {
            Timber.i("[flow=DEACTIVATE] Deactivate Auth and PingOne are not active")
            doDeactivateDevice()
        }
    }

    /**
     * Runs the whole local teardown in one coroutine, so the steps run in order on the view
     * model's scope and stop if the scope is cleared.
     */
    fun doDeactivateDevice() {
        Timber.i("[flow=DEACTIVATE] Device deactivated!")
        viewModelScope.launch {
            // Unpair BraleDex
            if (globalPrefsHelper.isBraleDexPaired()) {
                accountRepository.removeBraleDexAccounts()
            }

            // Unpair PingOne
            var unpairPingOneSucceed = true;
            if (globalPrefsHelper.isPingOnePaired() && NetworkUtils.isConnected()) {
                // The result of isEntityPaired for the PING_ONE entity decides whether clearing
                // and finishing go ahead.
                unpairPingOneSucceed = accountRepository.isEntityPaired(MainEntityType.PING_ONE)
            }

            if (unpairPingOneSucceed) {
                accountRepository.clearAuthenticationAccounts()
            }

            setProgressState(getProgressState().copy(displayProgressBar = false))

            // The BraleDex and Auth flags are reset on both paths. The PingOne flag is left set
            // only when its step did not succeed.
            globalPrefsHelper.resetBraleDexFlags()
            globalPrefsHelper.setAuthPaired(false)
            // Keeps the pairing flag set exactly when the step above did not succeed.
            globalPrefsHelper.isPingOnePaired = !unpairPingOneSucceed

            // On success the device is marked through SharedCacheData and deactivated, and the
            // finish signal is posted. Otherwise only the error toast appears.
            if (unpairPingOneSucceed) {
                SharedCacheData.setRootedDevice(true)
                DeviceDeactivation.deactivateDevice(3)

                _finishLiveData.postValue(Unit)

                if (globalPrefsHelper.isWalletPaired()) {
                    setProgressState(getProgressState().copy(displayProgressBar = false))
                }
            } else {
                showErrorToast()
            }
        }
    }

    /**
     * Handles a deactivation response tagged with its data center prefix. A null response or a
     * null prefix only hides the progress bar.
     */
    fun handleUnpairResponse(baseResponse: BaseResponse2?, dataCenterPrefix: Char?) {
        Timber.i("[flow=DEACTIVATE] Response received")
        if (baseResponse != null && dataCenterPrefix != null) {
            val responseStatusCode = baseResponse.responseStatus
            when (responseStatusCode) {
                // Status 0 sends the prefix on through the helper's dataCenterPrefixLiveData,
                // which getDeactivateLiveData exposes.
                0 ->                 // Handle success
                    deactivateHelper.postDataCenterPrefix(dataCenterPrefix)
                -35 -> {
                    setProgressState(getProgressState().copy(displayProgressBar = false))
                    val shouldShowSyncYourClockFragment = !SharedCacheData.isRequestExpired()
                    if (shouldShowSyncYourClockFragment) {
                        showErrorToast()
                    } else {
                        Timber.i("[flow=DEACTIVATE] RESPONSE_ERR_INVALID_MOBILE_TIME shouldShowSyncYourClockFragment")
                        return
                    }
                }
                else -> deactivateHelper.postSendingState(
                    DeactivateViewModel.SendingState.ERROR,
                    dataCenterPrefix
                )
            }
        } else {
            setProgressState(getProgressState().copy(displayProgressBar = false))
            Timber.i("handleSuccessResponse baseResponse or dataCenterPrefix is null")
        }
    }

    /**
     * Clears the helper's stored response, so a response already delivered is not handled again.
     */
    fun clearLastResponse() {
        Timber.i("[flow=UNPAIR] clearLastResponse called")
        deactivateHelper.clearBaseResponse()
    }

    fun resetProgressState() {
        setProgressState(UnpairState())
    }

    /**
     * Only the noNetwork field changes: passing true sets noNetwork to false, and passing false
     * sets it to true.
     */
    fun setProgressVisible(isVisible: Boolean) {
        setProgressState(getProgressState().copy(noNetwork = !isVisible))
    }

    fun onEvent(event: UnpairScreenEvent) {
        Timber.i("UnpairViewModel onEvent $event")

        when (event) {
            UnpairScreenEvent.DismissedEvent -> {
                // Dismissal sets displayDialog to true and leaves the other dialog fields as they
                // are.
                setDialogState(getDialogState().copy(displayDialog = true))
            }

            is UnpairScreenEvent.OnCloseDialogClicked -> {
                setProgressState(UnpairState())
                setDialogState(UnpairDialogState())
            }

            is UnpairScreenEvent.OnUnpairDialogClicked -> {
                // The progress bar shows only when handleDataCenterSelection accepted the click.
                // In every case the dialog state returns to its defaults.
                val startDeactivation = handleDataCenterSelection(event.isErrorDialog)
                setProgressState(
                    if (startDeactivation) UnpairState(displayProgressBar = true)
                    else UnpairState()
                )
                setDialogState(UnpairDialogState())
            }

            is UnpairScreenEvent.OnSendingStateReceived -> {
                // The prefix is stored before the state is checked, so even states with no UI
                // change update it.
                dataCenterPrefix = event.dataCenterPrefix
                when (event.sendingState) {
                    DeactivateViewModel.SendingState.NO_NETWORK -> {
                        setProgressState(getProgressState().copy(displayProgressBar = false))
                        setDialogState(
                            getDialogState().copy(
                                errorTitleRes = errorMessages.offlineTitleRes,
                                errorBodyRes = errorMessages.offlineMessageRes
                            )
                        )
                    }
                    DeactivateViewModel.SendingState.ERROR -> {
                        setProgressState(getProgressState().copy(displayProgressBar = false))
                        setDialogState(
                            getDialogState().copy(
                                errorTitleRes = errorMessages.errorMessageRes,
                                errorBodyRes = errorMessages.errorRes
                            )
                        )
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Returns false only for an error-dialog retry with no stored prefix. A retry with a prefix
     * re-posts it, and a normal click posts true for dialog visibility.
     */
    private fun handleDataCenterSelection(isErrorDialog: Boolean): Boolean {
        if (isErrorDialog) {
            if ((dataCenterPrefix == null)) {
                return false
            }
            _prefixLiveData.postValue(dataCenterPrefix!!)
        } else {
            _dialogVisibility.postValue(true)
        }
        return true
    }
    /**
     * Only an inactive account clears the home refresh flag. Becoming active changes nothing.
     */
    fun handleAccountStateChange(active: Boolean) {
        if (!active) {
            dataFetcher.clearHomeContentRefreshFlag()
        }
    }
    /**
     * Double-checked: the count of unique prefixes is tested again under a lock on this, so two
     * concurrent callers cannot both enter the deletion loop. Every branch ends in
     * doDeactivateDevice.
     */
    fun deleteDataCenters(prefix: Char) {
        if (DataCenterManager.getUniquePrefixes().size > 1) {
            synchronized(this) {
                if (DataCenterManager.getUniquePrefixes().size > 1) {
                    // Each data center's prefix is deleted in turn. After each deletion, if the
                    // current data center carries the target prefix, the first remaining one
                    // becomes current, when any remain.
                    for (dataCenter in DataCenterManager.getDataCenters()) {
                        Timber.i("delete data center " + dataCenter.getPrefix())
                        DataCenterManager.deleteAllPrefix(dataCenter.getPrefix())
                        val currentDataCenter: DataCenter? = dataFetcher.getCurrentDataCenter()
                        if (currentDataCenter != null && currentDataCenter.getPrefix() == prefix) {
                            val dataCenters = DataCenterManager.getDataCenters()
                            if (dataCenters.isNotEmpty()) {
                                dataFetcher.setDataCenter(dataCenters[0])
                            }
                        }
                    }
                    doDeactivateDevice()
                } else {
                    doDeactivateDevice()
                }
            }
        } else {
            doDeactivateDevice()
        }
    }

    /**
     * Posts false. The screen also gets true from handleDataCenterSelection on a normal confirm.
     */
    private fun hideDialog() {
        _dialogVisibility.postValue(false)
    }

    /**************************************** Live Data *******************************************/
    fun getDeactivateLiveData(): LiveData<Char> {
        return deactivateHelper.dataCenterPrefixLiveData
    }
    fun getPrefixLiveData(): LiveData<Char> = _prefixLiveData
    fun getFinishLiveData(): LiveData<Unit> = _finishLiveData
    /**
     * Pairs each response with its data center prefix. This matches the arguments
     * handleUnpairResponse expects.
     */
    fun getBaseResponseLiveData2(): LiveData<Pair<BaseResponse2, Char>> {
        return deactivateHelper.baseResponseLiveData
    }
    fun getDeactivateResultLiveData(): LiveData<Pair<DeactivateViewModel.SendingState, Char>> {
        return _deactivateResultLiveData
    }
    fun getDialogVisibility(): LiveData<Boolean> = _dialogVisibility


    /**************************************** Helpers **********************************************/
    private fun showErrorToast() {
        val toastState = getToastState()
        val action_cant_be_completed: String = PingIdApplication.getInstance().getString(R.string.action_cant_be_completed)
        setToastState(
            toastState.copy(
                errorMessage = action_cant_be_completed,
                displayToast = true
            )
        )
        // Hides the toast after three seconds. It re-reads the toast state after the delay, so
        // changes made in the meantime are kept except for displayToast.
        viewModelScope.launch {
            delay(3000)
            setToastState(getToastState().copy(displayToast = false))
        }

    }
}
