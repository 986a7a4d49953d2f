package com.teltatec.v2.ui.screens.settingsScreen.model

import android.content.Context
import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alveria.communication.NetworkException
import com.teltatec.v2.authenticationtab.braledex.notifications.FrNotificationsManager
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.network.PushNotificationsResponseStatus
import com.teltatec.v2.repositories.PushRegistrationRepository
import com.teltatec.v2.ui.screens.settingsScreen.DisableGcmModeCallback
import com.teltatec.v2.ui.screens.settingsScreen.DisableGcmModeListener
import com.teltatec.v2.ui.screens.settingsScreen.ScreenState
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import datacenter.DataCenter
import datacenter.DataCenterManager
import datacenter.DataCentersManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Model that manages push notification settings for multiple backend services.
 * Handles enabling/disabling GCM (Google Cloud Messaging) mode for different data centers,
 * the wallet, PingOne and BraleDex notifications.
 *
 * @property appContext Application context for string resources and other operations.
 * @property repository PushRegistrationRepository for server communication.
 * @property dataFetcher DataFetcher for retrieving device and authentication data.
 * @property globalPrefsHelper GlobalPrefsHelper for managing push notification preferences.
 */
class SettingsPushNotificationsModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val repository: PushRegistrationRepository,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val walletSDKWrapper: WalletSDKWrapper,
    private val frNotificationsManager: FrNotificationsManager,
    val pingOneNotificationsManager: PushMessageHandler,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Handed to every DisableGcmModeCallback. It has the same size, 3, as dataCenterDisabled.
     */
    private val dataCenterPending =
        BooleanArray(3) { true } // tracks callbacks (success or error)
    /**
     * Defaults to true so slots with no request this run count as done. buildDataCenterRequests
     * clears only the slots it sends a request for.
     */
    private val dataCenterDisabled =
        BooleanArray(3) { true } // tracks disabled success, default to disabled
    private var pingOneJob: Job? = null    // In-flight PingOne update; cancelled on re-entry.


    private val _uiState = MutableLiveData<ScreenState>()

    /** LiveData exposing the current UI state of the push settings screen. */
    val uiState: LiveData<ScreenState>
        get() = _uiState

    private val callback =
        object : DisableGcmModeListener {
            // Any logged error ends the flow with the generic internal error, whatever the
            // message.
            override fun logError(message: String?, throwable: Throwable?) {
                Timber.e(throwable, "[FLOW=disableGcmMode] [error=$message]")
                _uiState.postValue(
                    ScreenState.Error(
                        appContext.getString(
                            com.teltatec.pingid.R.string.internal_client_error,
                        ),
                    ),
                )
            }

            override fun logEvent(message: String?) {
                Timber.i("[FLOW=disableGcmMode] %s", message)
            }

            // Only the second element of the pair is read as a string resource. A null pair or a
            // null second falls back to server_conn_failed.
            override fun showError(messageResource: Pair<Int?, Int?>?) {
                val msg = appContext.getString(
                    messageResource?.second ?: com.teltatec.pingid.R.string.server_conn_failed,
                )
                Timber.i("[FLOW=disableGcmMode] setFinishedDisableGcmModeWithError - %s", msg)
                _uiState.postValue(ScreenState.Error(msg))
            }

            override fun onGcmModeDisabled(index: Int?) {
                // A null index throws here. A non-null index must lie within 0..2 to fit
                // dataCenterDisabled.
                onDataCenterDisabled(index!!)
            }
            fun onDataCenterDisabled(index: Int){
                Timber.i("[FLOW=disableGcmMode] setDataCenterDisabled for dc - %d", index)
                dataFetcher.setGcmModeDisabledFor(index, true)
                dataFetcher.setGcmModeDisabled(true)
                dataCenterDisabled[index] = true
                // Success is posted only after the last pending data center reports. If a request
                // ends in an error instead, its slot stays false and Success is never posted for
                // this run.
                if (isAllGcmCallbacksReceived()) {
                    _uiState.postValue(ScreenState.Success)
                }
            }
        }




    private fun buildDataCenterRequests(): Array<DisableGcmModeCallback> {
        val uniquePrefixes = DataCenterManager.getUniquePrefixes()

        val requests = mutableListOf<DisableGcmModeCallback>()
        for (i in uniquePrefixes.indices) {

            val request = DisableGcmModeCallback(callback, dataCenterPending)
            val dcPrefix = uniquePrefixes[i]

            request.setDataCenterPrefix(uniquePrefixes[i])

            // The slot is chosen by the data center's ordinal, not the loop index, so request
            // order and slot order can differ.
            dataCenterDisabled[DataCentersManager.fromDigit(dcPrefix).ordinal] =
                false  // mark this data center as not yet disabled

            requests.add(i, request)
        }
        return requests.toTypedArray()
    }


    /**
     * Disables GCM (Google Cloud Messaging) mode for all configured services.
     * Sends request to the server and updates UI state accordingly.
     * Also disables Wallet, BraleDex and PingOne push notifications.
     */
    fun disableGcmMode() {
        // The auth outcome is only reported here. The wallet, BraleDex and PingOne steps below
        // run whatever it was.
        if (globalPrefsHelper.isAuthPaired()) {
            try {
                val deviceId = dataFetcher.getDeviceId()
                val devicePublicKey = dataFetcher.getPublicKey()
                // Posted after the device id and key are read, so a failure reading them posts
                // Error with no Process before it.
                _uiState.postValue(ScreenState.Process)
                repository.disableGcmMode(deviceId, devicePublicKey, buildDataCenterRequests())
            } catch (e: NetworkException) {
                val message = appContext.getString(
                    com.teltatec.pingid.R.string.no_network_connection_please_verify,
                )
                _uiState.postValue(ScreenState.Error(message))
            } catch (e: Throwable) {
                val message = appContext.getString(
                    com.teltatec.pingid.R.string.server_conn_failed,
                )
                _uiState.postValue(ScreenState.Error(message))
            }
        } else {
            _uiState.postValue(ScreenState.Idle)
        }
        if (globalPrefsHelper.isWalletPaired()) {
            enableDisableGcmModeForWallet(false)
        }
        if (globalPrefsHelper.isBraleDexPaired()) {
            // This is launched and not awaited, so an unregister failure does not reach uiState.
            coroutineScope.launch {
                frNotificationsManager.unregisterFirebaseToken()
            }
        }
        if (globalPrefsHelper.isPingOnePaired()) {
            // When PingOne is paired, its Process post and its later Success or Error post come
            // after the auth state above. uiState holds whichever was posted last.
            enableDisableGcmModeForPingOne(false)
        }
    }

    fun enableDisableGcmModeForPingOne(enable: Boolean) {
        Timber.i("enableDisableGcmModeForPingOne - enable: $enable --> isPingOnePaired: ${globalPrefsHelper.isPingOnePaired()}")
        if (globalPrefsHelper.isPingOnePaired()) {
            _uiState.postValue(ScreenState.Process)
            // Stored before the work runs, so the preference keeps the new value even if the
            // coroutine fails or is cancelled.
            globalPrefsHelper.setPingOnePushEnabled(enable)
            // Only the latest call may post a result, so an older job is cancelled first.
            pingOneJob?.cancel()
            pingOneJob = coroutineScope.launch {
                try {
                    if (enable) {
                        pingOneNotificationsManager.removeExpired()
                    } else {
                        pingOneNotificationsManager.cancelAll()
                    }
                    _uiState.postValue(ScreenState.Success)
                } catch (e: CancellationException) {
                    // Propagate cancellation; do not emit Success/Error or swallow CancellationException.
                    throw e
                } catch (t: Throwable) {
                    // The enable flag is already persisted; surface the failure to the UI.
                    Timber.e(t, "Failed to update PingOne push notification state")
                    _uiState.postValue(
                        ScreenState.Error(
                            appContext.getString(com.teltatec.pingid.R.string.internal_client_error),
                        ),
                    )
                }
            }
            // Runs right after launch, without waiting for the coroutine to finish.
            dataFetcher.setGcmModeDisabled(!enable)
        }
    }

    /**
     * Enables or disables GCM mode for the Wallet SDK.
     *
     * @param enable True to enable, false to disable push notifications for wallet.
     */
    fun enableDisableGcmModeForWallet(enable: Boolean) {
        Timber.i("enableDisableGcmModeForTheWallet - enable: $enable --> isWalletPaired: ${globalPrefsHelper.isWalletPaired()}")
        if (globalPrefsHelper.isWalletPaired()) {
            // The preference is saved even when the SDK has no credentials. The SDK itself is only
            // told when it has them.
            globalPrefsHelper.setWalletPushEnabled(enable)
            if (walletSDKWrapper.hasCredentials()) {
                walletSDKWrapper.setPushEnabled(enable)
            }
            // With auth paired, the global flag is left to the auth server flow.
            if (!globalPrefsHelper.isAuthPaired()) {
                dataFetcher.setGcmModeDisabled(!enable)
            }
        } else if (globalPrefsHelper.isBraleDexPaired()) {
            if (!globalPrefsHelper.isAuthPaired()) {
                dataFetcher.setGcmModeDisabled(!enable)
            }
        }
    }

    /**
     * Handles GCM status events from the server response.
     * Updates UI state based on the notification preferences status.
     * Also re-enables Wallet, PingOne and BraleDex notifications.
     *
     * @param statusList List of response statuses from all data centers.
     */
    fun handleGcmStatusEvents(statusList: List<PushNotificationsResponseStatus>) {
        if (globalPrefsHelper.isAuthPaired()) {
            var isAllSuccess = false
            var hasFailure = false
            var msg: String? = null
            // Statuses are matched to data centers by position. Indices past the end of the list
            // are skipped, and an empty list leads to the generic error.
            for (i in DataCenter.values().indices) {
                if (statusList.isNotEmpty() &&
                    statusList.size > i
                ) {
                    val responseStatusPerDataCenter = statusList[i]
                    Timber.i(
                        "enableGcmModeEvent - responseStatusPerDataCenter $i: ${responseStatusPerDataCenter.dataCenterNumber}" +
                            ", statusCode - ${responseStatusPerDataCenter.statusCode}, error - ${responseStatusPerDataCenter.errorMsg}",
                    )
                    val statusCode = responseStatusPerDataCenter.statusCode
                    if (statusCode != null && statusCode == 0) {
                        dataFetcher.setGcmModeDisabledFor(i, false)
                        // Turns true once any data center returns 0. Success is posted only if no
                        // data center failed.
                        isAllSuccess = true
                    } else {
                        hasFailure = true
                        // Keeps the last non-null error message seen.
                        msg = responseStatusPerDataCenter.errorMsg ?: msg
                    }
                }
            }

            if (isAllSuccess && !hasFailure) {
                dataFetcher.setGcmModeDisabled(false)
                _uiState.postValue(ScreenState.Success)
            } else {
                // Fall back to a generic message when no data-center-specific error was found.
                val errorMsg = msg ?: appContext.getString(com.teltatec.pingid.R.string.server_conn_failed)
                _uiState.postValue(ScreenState.Error(errorMsg))
            }

        } else {
            _uiState.postValue(ScreenState.Success)
        }

        // Wallet, PingOne and BraleDex are re-enabled whatever the auth result. The wallet and
        // PingOne calls check their own pairing.
        this.enableDisableGcmModeForWallet(true)

        this.enableDisableGcmModeForPingOne(true)

        if (globalPrefsHelper.isBraleDexPaired()) {
            frNotificationsManager.reRegisterFirebaseToken()
        }
    }


    /**
     * Slots never requested stay true. So only data centers sent a request in the last
     * buildDataCenterRequests can make this false.
     */
    fun isAllGcmCallbacksReceived(): Boolean {
        Timber.i("[FLOW=disableGcmMode] isAllGcmCallbacksReceived() - %s", dataCenterDisabled)
        return dataCenterDisabled.all { it }
    }
}
