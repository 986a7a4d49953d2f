/*
 * Backs the About screen by holding its Compose state and two LiveData streams. It resolves the
 * support id for the current logging mode into logsState, and starts a log upload only while the
 * network toggle allows it. The upload result comes back through sendLogsCallback, which
 * onSendLogsStatus maps to a timed status or error message, a support-id refresh, or device
 * unpairing or deactivation. Each message sets a visible flag that a viewModelScope coroutine
 * clears 3000 ms later.
 */
package com.teltatec.v2.ui.screens.aboutScreen

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.access.DeviceDeactivation
import com.alveria.logger.LogReporter
import com.alveria.logger.LogUploadResult
import com.alveria.logger.LoggingMode
import com.alveria.util.ClipboardHelper
import com.teltatec.pingid.R
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.utils.GlobalPrefsHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import datacenter.DataCenterManager
import entercode.EnterCodeMessageState
import entercode.EnterCodeOtpState
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class AboutViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    val dataFetcher: DataFetcher,
    val globalPrefsHelper: GlobalPrefsHelper,
    val logReporter: LogReporter,
    val clipboardUtils: ClipboardHelper,
    val aboutUiModel: AboutUiModel
) : ViewModel() {

    /**
     * Set to true by OpenPrivacyPolicy while online and to false by dismissDialog; postValue lets
     * either call come from any thread.
     */
    private var _showDialog = MutableLiveData<Boolean>()
    val showDialog: LiveData<Boolean>
        get() = _showDialog
    /**
     * Receives the resource id of every status or error message shown, alongside the Compose
     * message state.
     */
    private val _messageResId = MutableLiveData<Int>()
    val messageResId: LiveData<Int>
        get() = _messageResId

    var logsState by mutableStateOf(AboutState())
        private set

    var toggleState by mutableStateOf(AboutUtilsState())
        private set

    var versionState by mutableStateOf(AboutDialogState())
        private set

    var statusMessageState by mutableStateOf(EnterCodeMessageState())
        private set

    var errorMessageState by mutableStateOf(EnterCodeOtpState())
        private set

    /**
     * The support id is resolved once at construction, and again after a SENT or CLOCK_OUT_OF_SYNC
     * upload result.
     */
    init {
        updateSupportId()
    }

    /**
     * Read fresh from Calendar on every access, so the value follows the device clock and the
     * default time zone.
     */
    val currentYear: String
            get() = Calendar.getInstance().get(Calendar.YEAR).toString()

    /**
     * Only LEGACY_ONLY uses the legacy id; SDK_ONLY and BOTH both use the PingOne id. An empty id
     * is stored as null, so updateSupportIdValue is either a non-empty id or null.
     */
    private fun updateSupportId() {
        val supportId: String = with(globalPrefsHelper) {
            when (computePairingState()) {
                LoggingMode.LEGACY_ONLY -> {
                    dataFetcher.getSupportId()
                }

                LoggingMode.SDK_ONLY -> {
                    dataFetcher.getPingOneSupportId()
                }

                LoggingMode.BOTH -> {
                    dataFetcher.getPingOneSupportId()
                }
            }
        }

        Timber.i("Update Support Id View - $supportId")
        logsState = if (supportId.isNotEmpty()) {
            logsState.copy(updateSupportIdValue = supportId)
        } else {
            logsState.copy(updateSupportIdValue = null)
        }
    }

    /**
     * Passed to sendLogs for the SendLogs event; it clears the loading flag set in onEvent before
     * dispatching the result, and ignores the middle argument.
     */
    val sendLogsCallback: LogReporter.SendResultListener =
        LogReporter.SendResultListener { logsUploadStatus, _, isSpecialUser ->
            logsState = logsState.copy(isLoading = false)
            onSendLogsStatus(logsUploadStatus, isSpecialUser)
        }

    /**
     * With more than one unique prefix, the device is unpaired using the given flag and the
     * deactivated dialog title and message are set. Otherwise the whole device is deactivated with
     * argument 1 and no dialog state changes.
     */
    private fun handleDeviceUnpaired(isSpecialUser: Char) {
        if (DataCenterManager.getUniquePrefixes().size > 1) {
            DeviceDeactivation.unpair(isSpecialUser)
            versionState = versionState.copy(
                showDialogMessageTitleResId = aboutUiModel.deactivatedRes,
                showDialogMessageResId = aboutUiModel.noLongerValidRes
            )
        } else {
            DeviceDeactivation.deactivateDevice(1)
        }
    }

    /**
     * isClockSkewError serves as the visible flag for every error here, not only clock skew; the
     * launched coroutine resets it after 3000 ms.
     */
    private fun showErrorMessage(messageResId: Int) {
        errorMessageState = with(errorMessageState) {
            this.copy(
                isClockSkewError = true,
                errorMsg = appContext.resources.getString(messageResId)
            )
        }
        _messageResId.postValue(messageResId)
        // Hide the message again after 3 seconds
        viewModelScope.launch {
            delay(3000)
            errorMessageState = errorMessageState.copy(isClockSkewError = false)
        }
    }

    /**
     * Follows the same show-then-hide pattern as showErrorMessage on separate state; among upload
     * results, only SENT asks for a support-id refresh.
     */
    private fun showStatusMessage(@StringRes messageResId: Int, shouldUpdateSupportId: Boolean) {
        statusMessageState = with(statusMessageState) {
            this.copy(
                isClockSkewError = true,
                errorMsg = appContext.resources.getString(messageResId)
            )
        }

        if (shouldUpdateSupportId) {
            updateSupportId()
        }

        _messageResId.postValue(messageResId)
        // Hide the message again after 3 seconds
        viewModelScope.launch {
            delay(3000)
            statusMessageState = statusMessageState.copy(isClockSkewError = false)
        }
    }

    /**
     * Stored as the negation of isOnline; OpenPrivacyPolicy and SendLogs both refuse to proceed
     * while hasNoNetwork is true.
     */
    fun setToggleEnabled(isOnline: Boolean) {
        toggleState = toggleState.copy(hasNoNetwork = !isOnline)
    }


    fun dismissDialog() {
        _showDialog.postValue(false)
    }

    fun onSendLogsStatus(status: LogUploadResult, isSpecialUser: Char) {
        Timber.i("Send Logs Response received with status $status")

        when (status) {
            LogUploadResult.FILE_NOT_EXISTS -> {
                showStatusMessage(aboutUiModel.noLogFileRes, false)
            }

            LogUploadResult.SENT -> {
                showStatusMessage(aboutUiModel.logSentRes, true)
            }

            LogUploadResult.NO_NETWORK -> {
                showErrorMessage(aboutUiModel.noNetworkVerifyRes)
            }

            LogUploadResult.DEVICE_UNPAIRED -> {
                handleDeviceUnpaired(isSpecialUser)
            }

            LogUploadResult.CLOCK_OUT_OF_SYNC -> {
                updateSupportId()
                // After refreshing the id, the message appears only while the cached request has
                // not expired; an expired request shows nothing.
                if (SharedCacheData.isRequestExpired().not()) {
                    showErrorMessage(R.string.action_cant_be_completed)
                }
            }

            else -> {
                // Any result not matched above is treated as a failed send.
                showErrorMessage(aboutUiModel.sendLogFailedRes)
            }
        }
    }

    fun onEvent(aboutEvent: AboutEvent) {
        Timber.i("onEvent - $aboutEvent")
        when (aboutEvent) {
            AboutEvent.DismissDialog -> {
                // Zero ids clear the dialog that handleDeviceUnpaired opens.
                versionState = versionState.copy(
                    showDialogMessageTitleResId = 0,
                    showDialogMessageResId = 0
                )
            }

            AboutEvent.CopySupportId -> {
                // Always copies the legacy id from getSupportId, not the mode-dependent value held
                // in logsState.
                clipboardUtils.copyToClipboard(dataFetcher.getSupportId(), false)
            }

            AboutEvent.OpenPrivacyPolicy -> {
                if (toggleState.hasNoNetwork) {
                    showErrorMessage(R.string.action_cant_be_completed)
                } else {
                    _showDialog.postValue(true)
                }
            }

            AboutEvent.SendLogs -> {
                if (toggleState.hasNoNetwork) {
                    // Show a message for no network connection
                    showErrorMessage(R.string.action_cant_be_completed)
                } else {
                    // The loading flag is raised before the upload starts and lowered only in
                    // sendLogsCallback.
                    logsState = logsState.copy(isLoading = true)
                    sendLogs(sendLogsCallback)
                }
            }
        }
    }

    /**
     * Both boolean arguments are fixed at true, and the result reaches the caller only through the
     * given listener.
     */
    fun sendLogs(sendLogsExecutor: LogReporter.SendResultListener) {
        logReporter.sendLogToServer(
            true,
            true, sendLogsExecutor
        )
    }
}
