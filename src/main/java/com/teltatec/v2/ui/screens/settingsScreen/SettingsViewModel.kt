/*
 * Drives the settings screen's push-notification switch and the feedback around it. Compose state
 * objects hold the switch, push, dialog and snackbar state, while LiveData values and a SharedFlow
 * carry one-shot signals such as toasts, permission or consent requests and clock-out-of-sync
 * events. A switch click flips isChecked, then onSwitchCheckedChanged checks network and
 * notification permission and hands off to updateGcmAvailability, which asks the wrapper to enable
 * or disable push or requests consent. onGcmEvent takes the outcome, clears loading and resyncs
 * the switch from stored preferences. gcmOperationInProgress, set by beginGcmOperation, blocks
 * syncSwitch until endGcmOperation clears it.
 */
package com.teltatec.v2.ui.screens.settingsScreen

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.gcm.FcmRegisterHelper
import com.alveria.util.NetworkUtils
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.data.ClockOutOfSyncData
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.PushNotificationsResponseStatus
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsPushNotificationsModel
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsScreenViewModel
import uistate.DialogState
import uistate.SnackbarState
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.GlobalPrefsHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

/**
 * settingsPushNotificationsModel is used only to build pushNotificationsWrapper, so it is not kept
 * as a property.
 */
@HiltViewModel
@Instrumented
class SettingsViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    settingsPushNotificationsModel: SettingsPushNotificationsModel,
    val userInfoModel: SettingsScreenViewModel,
    private val fcmRegisterHelper: FcmRegisterHelper
) : ViewModel() {

    // true while a GCM enable/disable operation is running
    private var gcmOperationInProgress = false
    val pushNotificationsWrapper: PushNotificationsWrapper =
        PushNotificationsWrapper(settingsPushNotificationsModel)

    /**
     * postValue may be called from any thread; delivery happens on the main thread, and several
     * posts before delivery can collapse into the last value.
     */
    private val toastMessageData = MutableLiveData<String>()
    val toastMessage: LiveData<String>
        get() = toastMessageData

    val gcmState: LiveData<ScreenState>
        get() = pushNotificationsWrapper.gcmEvents

    private val navigateBackData = MutableLiveData<Boolean>()
    val navigateBack: LiveData<Boolean>
        get() = navigateBackData

    private val notificationPermissionRequestData = MutableLiveData<Boolean>()
    val notificationPermissionRequest: LiveData<Boolean>
        get() = notificationPermissionRequestData

    private val gcmConsentRequestData = MutableLiveData<Boolean>()
    val gcmConsentRequest: LiveData<Boolean>
        get() = gcmConsentRequestData

    private val reloadEventData = MutableLiveData<Boolean>()
    val reloadEvent: LiveData<Boolean>
        get() = reloadEventData

    /**
     * With no replay or buffer, an emit while nothing collects is dropped, and an emit with
     * collectors suspends until each has received it.
     */
    private val clockOutOfSyncEventsData = MutableSharedFlow<Unit>()
    val clockOutOfSyncEvents: SharedFlow<Unit>
        get() = clockOutOfSyncEventsData.asSharedFlow()


    // UI state holders backed by Compose "mutableStateOf".
    private val settingsStateData =
        mutableStateOf(
            SettingsState()
        )
    /**
     * Reading through value lets Compose track the read, so each set* call, which replaces the
     * whole object with a copy, recomposes its readers.
     */
    val settingsState: SettingsState get() = settingsStateData.value

    private val pushUiStateData =
        mutableStateOf(
            PushUiState()
        )
    val pushUiState: PushUiState get() = pushUiStateData.value

    private val dialogStateData =
        mutableStateOf(
            DialogState()
        )
    val dialogState: DialogState get() = dialogStateData.value

    private val snackbarStateData =
        mutableStateOf(
            SnackbarState()
        )
    val snackbarState: SnackbarState get() = snackbarStateData.value

    private fun setSettingsState(settingsState: SettingsState) {
        settingsStateData.value = settingsState
    }

    private fun setPushUiState(pushUiState: PushUiState) {
        pushUiStateData.value = pushUiState
    }

    private fun setDialogState(dialogState: DialogState) {
        dialogStateData.value = dialogState
    }

    private fun setSnackbarState(snackbarState: SnackbarState) {
        snackbarStateData.value = snackbarState
    }

    /**
     * Only one message shows at a time: if a snackbar or dialog is already visible, the new
     * message is logged and dropped, not queued. Otherwise the snackbar and the toast LiveData
     * both get the text, and the snackbar hides after three seconds.
     */
    private fun onError(errorMsg: String) {
        Timber.d("SettingsViewModel - onError - $errorMsg")
        if (snackbarState.visible || dialogState.visible) {
            Timber.i("Success/Error toast is already displayed - returning.")
            return
        }

        setSnackbarState(
            snackbarState.copy(
                visible = true,
                message = errorMsg
            )
        )
        toastMessageData.postValue(errorMsg)

        viewModelScope.launch {
            delay(3000L)
            // The copy reads snackbarState when the delay ends, so only visibility is reset and
            // the message text stays.
            setSnackbarState(snackbarState.copy(visible = false))
        }
    }

    private fun showCantBeCompletedError() {
        val errorMessage = appContext.getString(R.string.action_cant_be_completed)
        onError(errorMessage)
    }

    private fun showClockOutOfSyncScreen() {
        viewModelScope.launch {
            clockOutOfSyncEventsData.emit(Unit)
        }
    }

    /**
     * A session failure counts as a clock problem when the cached request has expired; otherwise
     * the user gets the generic cannot-be-completed message.
     */
    private fun handleSessionError() {
        if (SharedCacheData.isRequestExpired) {
            showClockOutOfSyncScreen()
        } else {
            showCantBeCompletedError()
        }
    }

    fun onGcmEvent(event: ScreenState) {
        Timber.i("onGcmEvent event=$event")
        when (event) {
            is ScreenState.Error -> {
                // endGcmOperation runs first because syncSwitch returns without doing anything
                // while gcmOperationInProgress is true.
                endGcmOperation()
                syncSwitch()
                // The error text appears only when the bus holds a value that is not in the
                // out-of-sync state; a null value suppresses it too.
                val clockOutOfSyncEvent = PingIdEventBus.eventState.value
                if (clockOutOfSyncEvent != null && !clockOutOfSyncEvent.isClockOutOfSync) {
                    val msg = event.errorMsg
                    onError(msg)
                }
            }

            ScreenState.Success -> {
                syncSwitch()
                endGcmOperation()
            }

            ScreenState.Process -> beginGcmOperation()
            ScreenState.Idle -> endGcmOperation()
        }
    }

    // Called from the activity's pause hook: it clears only the loading flag, and the switch keeps
    // its value because nothing resyncs it on resume.
    fun uncheckSwitch() {
        setSettingsState(settingsState.copy(isLoading = false))
    }

    private fun isGcmEnabled(): Boolean {
        // Determine GCM enabled state:
        // - If PingOne is paired, use the boolean value.
        // - Else, PingId push is enabled unless its mode is disabled.
        val isGcmModeEnabled: Boolean
        if (globalPrefsHelper.isPingOnePaired()) {
            val isEnabled = globalPrefsHelper.isPingOnePushEnabled()
            isGcmModeEnabled = isEnabled
        } else {
            val isDisabled = dataFetcher.isGcmModeDisabled()
            // PingId push is enabled when isGcmModeDisabled is false
            isGcmModeEnabled = !isDisabled
        }
        return isGcmModeEnabled
    }

    /**
     * isLoading drives the UI, and the flag makes syncSwitch ignore calls until endGcmOperation.
     */
    private fun beginGcmOperation() {
        setSettingsState(settingsState.copy(isLoading = true))
        gcmOperationInProgress = true
    }

    private fun endGcmOperation() {
        setSettingsState(settingsState.copy(isLoading = false))
        gcmOperationInProgress = false
    }

    fun onSwitchCheckedChanged(isChecked: Boolean) {
        // Despite its name, gcmModeEnabled holds the isGcmModeDisabled result.
        val gcmModeEnabled = dataFetcher.isGcmModeDisabled()
        Timber.i("onSwitchCheckedChanged isGcmModeDisabled=$gcmModeEnabled, isChecked = $isChecked")
        // Offline is an error only when the request would change the stored mode. For example,
        // stored disabled (true) with isChecked true is an attempt to enable and fails here, while
        // disabled with isChecked false falls through to updateGcmAvailability, which compares
        // against isGcmEnabled.
        if (!NetworkUtils.isConnected() && gcmModeEnabled == isChecked) {
            endGcmOperation()
            syncSwitch()
            val errorMessage = appContext.getString(R.string.no_network_connection_please_verify)
            onError(errorMessage)
        } else {
            // Check notification permission first
            if (!AppInfo.isNotificationPermissionGranted()) {
                // Only turning push on needs the permission: the switch is reverted to off,
                // loading is cleared and a permission request is posted. Turning push off proceeds
                // without it.
                if (isChecked) {
                    Timber.i("onSwitchCheckedChanged [notificationPermissionGranted=false] [isChecked=true]")
                    setSettingsState(settingsState.copy(isChecked = false))
                    endGcmOperation()
                    notificationPermissionRequestData.postValue(true)
                    return
                }
            }
            // Proceed with GCM update
            updateGcmAvailability(isChecked)
        }
    }


    fun registerForPush(context: Context) {
        fcmRegisterHelper.registerForFcm(context, true, false, true)
    }

    fun setPushPending(pending: Boolean) {
        setPushUiState(pushUiState.copy(isPending = pending))
    }

    // Sync the switch with the stored push state unless a GCM operation is running.
    fun syncSwitch() {
        if (gcmOperationInProgress) {
            Timber.d("setSwitch ignored - GCM operation in progress")
            return
        }
        var isGcmModeDisabled: Boolean = dataFetcher.isGcmModeDisabled()

        // A paired PingOne device overrides the PingId value read above.
        if (globalPrefsHelper.isPingOnePaired()) {
            // For paired users - use isPingOnePushEnabled value to determine if push is enabled
            // If the value is false -> GCM mode is disabled
            val isPingOnePushEnabled = globalPrefsHelper.isPingOnePushEnabled()
            isGcmModeDisabled = !isPingOnePushEnabled
            Timber.i(
                "Set switch - PingOne is paired. PingOnePushEnabled=$isPingOnePushEnabled. " +
                    "Final isGcmModeDisabled=$isGcmModeDisabled"
            )
        } else {
            // Non-paired users - rely on dataFetcher.isGcmModeDisabled
            Timber.i(
                "Set switch - PingOne is NOT paired. PingIdPushDisabled=$isGcmModeDisabled"
            )
        }
        // Example: paired with PingOne push enabled gives isGcmModeDisabled false, so the switch
        // shows checked.
        val isChecked = !isGcmModeDisabled
        setSettingsState(settingsState.copy(isChecked = isChecked))
    }

    fun showUpdateAppError() {
        val errorMessage = appContext.getString(R.string.update_app_no_browser)
        onError(errorMessage)
    }

    fun updateGcmAvailability(enabled: Boolean) {
        Timber.i("updateGcmAvailability enabled=$enabled")
        val isGcmEnabled = isGcmEnabled()
        // Asking for the state already in effect just ends the operation, with no wrapper call.
        if (enabled == isGcmEnabled) {
            endGcmOperation()
        } else {
            if (!NetworkUtils.isConnected()) {
                syncSwitch()
                endGcmOperation()
                val errorMessage = appContext.getString(R.string.no_network_connection_please_verify)
                onError(errorMessage)
            } else {
                if (enabled) {
                    // PingOne-paired devices enable push directly; other devices need consent
                    // first, so only a consent request is posted here.
                    if (globalPrefsHelper.isPingOnePaired()) {
                        pushNotificationsWrapper.enableGcmMode(true)
                    } else {
                        gcmConsentRequestData.postValue(true)
                    }
                } else {
                    pushNotificationsWrapper.disableGcm()
                }
            }
        }
    }

    /** Connectivity as the event bus reports it; with no network the screen shows its no-network bar. */
    fun setAlert(isConnected: Boolean) {
        setPushUiState(pushUiState.copy(isNoNetwork = !isConnected))
    }

    /**
     * Stores the inverse: disabled true sets isEnabled false.
     */
    fun setPushDisabled(disabled: Boolean) {
        setPushUiState(pushUiState.copy(isEnabled = !disabled))
    }

    fun disableGcmIfEnabled() {
        // Checks only the PingId flag from dataFetcher, not the PingOne paired state that
        // isGcmEnabled consults.
        val isGcmModeDisabled = dataFetcher.isGcmModeDisabled()
        if (!isGcmModeDisabled) {
            pushNotificationsWrapper.disableGcm()
        }
    }

    fun enableGcmModeFromPush(statusList: List<PushNotificationsResponseStatus>) {
        Timber.i("enableGcmModeEvent from push")
        // Starting the operation first keeps syncSwitch from overwriting the switch while the
        // wrapper processes the status list.
        beginGcmOperation()
        pushNotificationsWrapper.handleGcmStatus(statusList)
    }

    fun triggerNavigateBack() {
        navigateBackData.postValue(true)
    }

    /**
     * Only out-of-sync events act. get_auth_form opens the clock screen directly, registration-id
     * updates and deactivation go through handleSessionError, and any other request type is
     * ignored.
     */
    fun onClockOutOfSyncChanged(clockOutOfSyncEvent: ClockOutOfSyncData) {
        if (clockOutOfSyncEvent.isClockOutOfSync) {
            when (clockOutOfSyncEvent.requestType) {
                "get_auth_form" -> {
                    // got clock out of sync from get_auth_form request
                    showClockOutOfSyncScreen()
                }

                "update_registration_id",
                "deactivate" -> handleSessionError()

                else -> {
                }
            }
        }
    }

    fun onSettingsEvent(event: SettingsEvent) {
        when (event) {
            is SettingsEvent.SwitchClicked -> {
                Timber.i("OnSwitchClicked uiState.isChecked=${settingsState.isChecked}")

                val isChecked = settingsState.isChecked
                // A click while the app is not visible is rejected with the generic error before
                // any state changes.
                if (!SharedCacheData.isAppVisible()) {
                    showCantBeCompletedError()
                    return
                }
                // Clicks are ignored while isLoading is set, so a second enable or disable cannot
                // start during a running one.
                if (settingsState.isLoading) {
                    return
                }
                // Only paired devices enter the loading state here; for others isLoading stays
                // false and syncSwitch is not blocked.
                if (globalPrefsHelper.isAuthPaired() || globalPrefsHelper.isPingOnePaired()) {
                    beginGcmOperation()
                }
                // The switch flips before any checks run, and the checks in onSwitchCheckedChanged
                // may revert it. For example, it goes back to false when notification permission
                // is missing.
                setSettingsState(settingsState.copy(isChecked = !isChecked))
                onSwitchCheckedChanged(!isChecked)
            }
        }
    }
}
