/*
 * Runs the authentication screen for an incoming push request. It reads the launch extras, parses
 * a GetAuthFormResponse from JSON, picks the legacy path, the pingOneFlow path or the braleDexFlow
 * path, and then approves or denies the session through the matching SDK call or
 * AuthUserActionSender. Control enters through initSession followed by actOnExtrasIfNeeded, or
 * through onNewIntent, and passes through handleGetAuthFormResponseUI and handleAuthentication to
 * presentAuthenticationScreen. User taps come back through onTransactionEvent, onVerificationEvent
 * and onDeniedViewEvent. The screen reads Compose states (statusState, screenState, overlayState,
 * denyState and others) to decide what to draw, while one-shot actions such as approve, deny,
 * finish and restart are posted as LiveData for the host to observe. Session-wide values live in
 * SharedCacheData, which many methods here update or invalidate.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.app.PingIdApplication
import com.alveria.biometrics.AndroidBiometricsHelper
import com.alveria.biometrics.BiometricsCallback
import com.alveria.communication.beans.OtpChallengeInfo
import com.alveria.gcm.Address
import com.alveria.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.teltatec.pingid.R
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.types.DenyReason
import com.teltatec.v2.authenticationtab.pingone.helpers.DeviceRequirementsPolicyManager
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.callbacks.AuthCallback
import com.teltatec.v2.network.errors.ResponseStatus
import com.teltatec.v2.network.response.beans.GetAuthFormResponse
import com.teltatec.v2.utils.DelayUtils
import com.teltatec.v2.utils.firstNonBlank
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.lifecycle.HiltViewModel
import datacenter.DataCenter
import app.di2.DataRepositoryEntryPoint
import entercode.EnterCodeInfoState
import entercode.EnterCodeOtpState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.braledex.android.auth.FRAListener
import org.braledex.android.auth.PushType
import otp.auth.ServiceConstants.SessionCloseMode
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

/**
 * Hilt injects two helpers. dataFetcher is used here for the data-center policy check, the pending
 * PingOne notification object, the id of the last answered session and the auth-info flag.
 * deviceRequirementsPolicyManager turns the JSON returned by a PingOne approval into a pass or
 * fail for device requirements. The fields below describe one authentication session at a time,
 * and resetState clears most of them between sessions.
 */
@HiltViewModel
class AuthenticationViewModel @Inject constructor(
    private val dataFetcher: DataFetcher,
    private val deviceRequirementsPolicyManager: DeviceRequirementsPolicyManager
) : ViewModel() {

    /**
     * Supplies the string and icon resource ids used for the status screens, and also loads the
     * organisation images for loadOrgImages.
     */
    private val stringResources: AuthenticationResources = AuthenticationResources()

    /**
     * Guard shared by handleAuthentication and handleFailResponse, so only the first of them acts
     * on a launch. Only onStop and resetState set it back to false, so a second bundle that
     * arrives while the screen is started is ignored.
     */
    private var responseInProgress = false
    /**
     * Holds either an index into numberListForMatch (from NumberChosen) or the typed number (from
     * NumberFinished). resolveSelectedNumber turns it into the value that is sent with the
     * approval.
     */
    private var selectedNumber: Int? = null
    private var dataCenter: DataCenter? = null
    private var dcUrl: String? = null
    private var authFormResponse: GetAuthFormResponse? = null
    private var timeoutJob: Job? = null
    /**
     * Set from outside through setResumePending. The next onResume runs restartAuthentication once
     * and then clears it.
     */
    private var resumePending = false
    /**
     * Set by the first sendApproveRequest or sendDenyRequest and cleared only by resetState.
     * Approve and deny share it, so after one event is posted every later approve or deny in the
     * same session is dropped. onResume and handleCancellationIntent also read it to leave the
     * screen alone once a reply is under way.
     */
    private var requestInProcess: Boolean = false
    /**
     * True after onStop and false again after onResume. Here it is only logged and exposed through
     * isAppInBackground.
     */
    private var appInBackground = false

    /**
     * Taken from the "action_name" extra. isResponseDisplayed checks it against
     * AuthenticationAllowedRequests, and actOnExtrasIfNeeded compares it with the biometrics-error
     * action.
     */
    private var actionName: String? = null
    private var approveIntent = false
    private var reopenHomeActivity = false
    /**
     * braleDexFlow and pingOneFlow are set by actOnExtrasIfNeeded from the parsed-response key in
     * the extras. Those checks form an if/else chain, so one bundle sets at most one of them.
     * Together they choose the branch in handleAuthentication, acceptAuthentication,
     * denyAuthentication, startFingerprintFlow and displayDenyScreen. resetState clears both.
     */
    private var braleDexFlow: Boolean = false
    private var pingOneFlow: Boolean = false
    /**
     * Read from the extras for the pingOneFlow path. It switches between the timed-out screen and
     * the notification-expired text, both in startAuthenticationTimer and in the timeout branch of
     * acceptAuthentication.
     */
    private var pingOnePushInForeground: Boolean = false
    private val authenticationApi: AuthUserActionSender = AuthUserActionSender()
    /**
     * Parsed from the response's action in handleAuthentication. EXTENDED_SESSION_NOW sends the
     * user to a restart instead of the screen, and either EXTENDED_SESSION value makes closeApp
     * post restartEvent instead of finishEvent.
     */
    private var authAction: SessionCloseMode? = null

    /**
     * All events below are posted with postValue, which may be called from any thread, including
     * SDK callbacks. The host observes them through the matching getters.
     */
    private val biometricPromptEvent = MutableLiveData<Boolean>()
    private val finishEvent = MutableLiveData<Boolean>()
    private val closeAppEvent = MutableLiveData<Boolean>()
    private val restartEvent = MutableLiveData<Boolean>()
    private val sessionIdLiveData = MutableLiveData<String>()
    private val approveEvent = MutableLiveData<String>()
    private val denyEvent = MutableLiveData<String>()
    private val accessibilityMessage = MutableLiveData<String>()
    private val dismissEvent = MutableLiveData<Boolean>()
    private val locationRequestEvent = MutableLiveData<Unit>()

    private val authInfoEvent = MutableLiveData<Unit>()

    private var sessionId: String? = null
    /**
     * statusState is replaced with a fresh AuthenticationState in most places, so setting one
     * display field drops whatever screen was shown before. Only onDigitsInput and
     * showStatusWithDelayIfNeeded use copy to keep the current fields.
     */
    private val statusState = mutableStateOf(AuthenticationState())
    private val denyState = mutableStateOf(DeniedState())
    private val numberState = mutableStateOf(EnterCodeOtpState())
    private val infoState = mutableStateOf(EnterCodeInfoState())
    private val screenState = mutableStateOf(ScreenState())
    private val overlayState = mutableStateOf(ButtonsState())
    /**
     * Countdown data handed to the screen through getTimeoutCounter. It is replaced as a whole:
     * startAuthenticationTimer fills it, while cancelTimeoutCounter, onFinish and resetState put
     * back a default AuthTimeout().
     */
    private var timeoutCounter = AuthTimeout()
    /**
     * Looked up once, at construction, through a Hilt entry point on the application instance. The
     * braleDexFlow branches use it to fetch the notification stored under sessionId.
     */
    private val braleDexRepository =
        EntryPointAccessors.fromApplication<DataRepositoryEntryPoint>(
            PingIdApplication.getInstance()
        )
            .dataRepository()

    /**
     * Handed to the host through getBiometricsManager. Every status the biometric prompt reports
     * is routed to onBiometricsCallback.
     */
    private val biometricsManager = BiometricsCallback { status -> onBiometricsCallback(status) }

    /**
     * Every status screen passes through here. shouldInvalidate is false where the session must
     * stay open, as for the location-permission screen, the biometrics-not-configured screen, the
     * displayPinGranted screen and the timed-out screen from onFinish.
     */
    private fun showStatus(state: AuthenticationState, shouldInvalidate: Boolean) {
        setStatus(state)
        if (shouldInvalidate) {
            SharedCacheData.invalidateSession(sessionId)
        }
    }

    /**
     * Shows the generic failed title and always invalidates the session. It is the fallback for a
     * missing bundle, a missing or unparsable response, an unknown action, a bad timeout and an
     * already answered session.
     */
    private fun showDefaultError() {
        val context = PingIdApplication.getInstance()
        val message = context.getString(stringResources.getAuthFailedTitle())
        showStatus(state = AuthenticationState(displayErrorScreen = message), true)
    }

    /**
     * Digits are kept in their input order, and the Yes button turns on only at two or more
     * digits. For example "12a3456789" becomes "123456" with the button on, while "7" leaves the
     * button off. Because only digits up to six places reach displayEnterNumMatchText, the toInt
     * in onVerificationEvent gets at most 999999 once the button can be pressed.
     */
    private fun onDigitsInput(chars: String) {
        val filtered = chars.filter { it in '0'..'9' }
        // At most six digits are kept
        val five = if (filtered.length > 6) {
            filtered.slice(0..5)
        } else {
            filtered
        }
        if (five.length >= 2) {
            setScreenState(screenState.value.copy(nmYesButtonActive = true))
        } else {
            setScreenState(screenState.value.copy(nmYesButtonActive = false))
        }
        setStatus(statusState.value.copy(displayEnterNumMatchText = five))
    }

    /**
     * Returns null when there is no match list or nothing was chosen. In typed-number mode the
     * typed text is used, and text that is not a number becomes -1. Otherwise values 0 to 2 are
     * indexes into the list, larger values pass through unchanged, and negative values give null.
     * With a list of [12, 47, 83], a choice of 1 yields 47, and a stored value of 47 also yields
     * 47.
     */
    private fun resolveSelectedNumber(number: Int?): Int? {
        val list = authFormResponse?.numberListForMatch ?: return null
        val chosen = number ?: return null
        // We have text input
        return if (statusState.value.displayEnterNumberMatching) {
            try {
                statusState.value.displayEnterNumMatchText.toInt()
            } catch (e: NumberFormatException) {
                -1
            }
        } else {
            // We have some chosen number
            if (chosen in 0..2) {
                list[chosen]
            } else if (chosen > 2) {
                chosen
            } else {
                null
            }
        }
    }

    /**
     * The order matters: the screen values are filled first, then the first or number-matching
     * screen is set, and the timer runs last. If the timeout is missing or already past
     * max_timeout, the timer's error or timed-out status replaces the screen just set.
     */
    private fun presentAuthenticationScreen() {
        Timber.i("presentAuthenticationScreen is called")
        initializeScreenValues()
        showNumberMatchScreen()
        startAuthenticationTimer()
    }

    /**
     * The exception is sorted by its message text. Any message containing "Too many attempts."
     * gives the blocked screen, and the two exact cancel messages open the Denied screen, which
     * sends the deny later. Any other message is shown on the failed screen, and a null exception
     * shows the failed screen with no text. Every branch except the Denied one invalidates the
     * session.
     */
    private fun showErrorForException(e: Exception?) {
        if (e != null) {
            //display the error associated with the failure
            if (e.message?.contains("Too many attempts.") == true) {
                val state = AuthenticationState(displayBlockedScreen = e.message)
                showStatus(state, true)
            } else if (e.message == "Fingerprint operation cancelled by user." || e.message == "Cancel") {
                val deniedType = "fingerprint_rejected"
                displayDenyScreen(deniedType)
            } else {
                val state = AuthenticationState(displayFailedScreen = e.message)
                showStatus(state, true)
            }
        } else {
            // no exception associated so just show the error
            val state = AuthenticationState(displayFailedScreen = "")
            showStatus(state, true)
        }
    }

    private fun readDataCenter(extras: Bundle) {
        if (extras.containsKey("data_center_prefix")) {
            val dataCenterValue = extras.getChar("data_center_prefix")
            if (dataCenterValue != '\u0000') {
                val determinedDC = DataCenter.entries.lastOrNull { it.prefix == dataCenterValue }
                if (determinedDC != null) {
                    dataCenter = determinedDC
                }
            }
        } else if (extras.containsKey("region")) {
            val region = extras.getString("region")
            if (region != null) {
                val determinedDC = DataCenter.entries.lastOrNull { it.name == region }
                if (determinedDC != null) {
                    dataCenter = determinedDC
                }
            }
        }
    }

    /**
     * Only posts the auth type for the host. The request itself is sent elsewhere
     * (acceptAuthentication), and the shared requestInProcess guard lets just one approve or deny
     * through per session.
     */
    private fun sendApproveRequest(authType: String) {
        if (requestInProcess) {
            Timber.i("sendApproveRequest. request already in process")
            return
        }
        requestInProcess = true
        approveEvent.postValue(authType)
    }

    /**
     * For "report_fraud" the Report Fraud option is hidden before the event is posted, so it can
     * no longer be pressed. This happens only when the guard lets the request through.
     */
    private fun sendDenyRequest(deniedType: String) {
        if (requestInProcess) {
            Timber.i("sendDenyRequest. request already in process")
            return
        }
        requestInProcess = true
        if (deniedType == "report_fraud") {
            setDenyState(denyState.value.copy(displayReportFraud = false))
        }
        denyEvent.postValue(deniedType)
    }

    private fun setOverlayState(state: ButtonsState) {
        overlayState.value = state
    }

    private fun setDenyState(state: DeniedState) {
        denyState.value = state
    }

    private fun setNumberState(state: EnterCodeOtpState) {
        numberState.value = state
    }

    /**
     * The location value is a JSON string inside formData that is parsed into Address. Its
     * non-null parts are joined in city, state, country order: a city "Lyon", a null state and a
     * country "France" give "Lyon, France". Gson returns null for a null JSON string, so a missing
     * value leaves screenState unchanged, and only JsonSyntaxException is caught.
     */
    private fun showLocationInfo() {
        val locationJson = authFormResponse?.formData?.get("accessing_device_location_info")
        try {
            val addr = Gson().fromJson(locationJson, Address::class.java)

            val locationInfo = listOf(addr?.city, addr?.state, addr?.country)
                .filterNotNull()
                .joinToString(separator = ", ")

            if (locationInfo.isNotEmpty()) {
                setScreenState(screenState.value.copy(locationInfo = locationInfo))
            }
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "Could not parse country/city/state")
        }
    }

    private fun setStatus(state: AuthenticationState) {
        statusState.value = state
    }

    private fun setScreenState(state: ScreenState) {
        screenState.value = state
    }

    /**
     * The browser comes first and the model second, so both present give "browser, model", and a
     * null browser leaves just the model. deviceInfo holds only the model, which getTitleText
     * inserts into the title. Nothing changes when both values are null.
     */
    private fun showDeviceInfo() {
        val info = authFormResponse?.formData?.get("accessing_device_model")
        val browserInfo = authFormResponse?.formData?.get("accessing_device_browser")
        val source = listOf(browserInfo, info)
            .filterNotNull()
            .joinToString(separator = ", ")
        if (source.isNotEmpty()) {
            setScreenState(
                screenState.value.copy(
                    sourceInfo = source,
                    deviceInfo = info
                )
            )
        }
    }

    private fun setInfoState(state: EnterCodeInfoState) {
        infoState.value = state
    }

    /**
     * The delay happens only in typed-number mode. The coroutine runs in viewModelScope, so it is
     * cancelled if the ViewModel is cleared before the 300 ms pass. Meanwhile the copy keeps the
     * number-entry screen visible until the new status replaces it.
     */
    private fun showStatusWithDelayIfNeeded(state: AuthenticationState, shouldInvalidate: Boolean) {
        if (statusState.value.displayEnterNumberMatching) {
            viewModelScope.launch {
                // Let the keyboard close before the status is shown
                setStatus(statusState.value.copy(displayCloseKeyboard = true))
                delay(300L)
                showStatus(state, shouldInvalidate)
            }
        } else {
            showStatus(state, shouldInvalidate)
        }
    }

    /**
     * Three outcomes are possible: a missing or zero timeout shows the default error, time past
     * max_timeout shows an expired or timed-out status, and otherwise the countdown is seeded.
     */
    private fun startAuthenticationTimer() {
        val context = PingIdApplication.getInstance()
        val responseTimeout = authFormResponse?.timeout ?: 0L
        if (responseTimeout == 0L) {
            Timber.d("handleAuthentication. timeout is null.")
            showDefaultError()
            return
        }
        // An absent max_timeout counts as 0. timePassed is measured from SharedCacheData's last
        // sync time, which acceptAuthentication, denyAuthentication, onFinish and
        // handleCancellationIntent reset to 0.
        val maxTimeout = authFormResponse?.formData?.get("max_timeout")?.toInt() ?: 0
        val timePassed = System.currentTimeMillis() - SharedCacheData.getLastSyncTime()
        if (timePassed >= maxTimeout) {
            Timber.d("handleAuthentication. reached max timeout. maxTimeout $maxTimeout, timePassed = $timePassed")
            // With pingOneFlow but no foreground push, the user sees the notification-expired
            // title and body on the failed screen. Every other flow gets the timed-out screen.
            // Both paths invalidate the session.
            val status =
                if (pingOneFlow && !pingOnePushInForeground) {
                    // For PingOne push in background, we should show the notification expired message
                    val title = context.getString(R.string.notification_expired)
                    val message = context.getString(R.string.error_authentication_is_expired)
                    val text = "$title $message"
                    AuthenticationState(displayFailedScreen = text)
                } else {
                    val msg = context.getString(stringResources.getAuthTimeoutBody())
                    AuthenticationState(displayTimedOut = msg)
                }
            showStatusWithDelayIfNeeded(status, true)
            return
        }

        // Once the elapsed time has passed the response timeout but not max_timeout, the countdown
        // restarts at the full response timeout. With timeout 60000 and max 90000, a timePassed of
        // 20000 leaves 40000, while a timePassed of 70000 leaves 60000.
        val remainingTime = if (timePassed >= responseTimeout) {
            responseTimeout
        } else {
            responseTimeout - timePassed
        }
        Timber.i(
            "handleAuthentication. remainingTime $remainingTime " +
                    "responseTimeout=$responseTimeout " +
                    "maxTimeout=$maxTimeout " +
                    "timePassed=$timePassed"
        )
        // Integer division gives whole seconds, so 40999 ms is announced as 40.
        accessibilityMessage.postValue(context.getString(R.string.auth_initiated_accessibility, remainingTime / 1000))
        // timePassed seeds the screen's countdown (TimerState.initialMillis), which counts down
        // to 0, so it takes the remaining time.
        timeoutCounter = AuthTimeout(
            timePassed = remainingTime.toInt(),
            criticalTimeout = authFormResponse?.formData?.get("critical_timeout")?.toInt() ?: 0,
            totalTimeout = responseTimeout.toInt()
        )
    }

    /**
     * Re-evaluated on every read with the current dataCenter, which may be null if the extras
     * named none.
     */
    private val isSupportedDataCenter: Boolean
        get() = dataFetcher.verifyPolicy(dataCenter)

    /**
     * Parses the response and routes it. Depending on the contents, the user gets the blocked
     * screen for the data-center policy, the default error, an immediate deny for missing
     * biometrics, a restart for EXTENDED_SESSION_NOW, or the normal authentication screen.
     */
    private fun handleAuthentication(extras: Bundle) {
        Timber.i("handleAuthentication is called")
        SharedCacheData.setPromptShown(false)

        if (responseInProgress) {
            Timber.i("handleAuthentication. response already in progress")
            return
        }
        // The guard is raised before parsing, so even the error exits below keep later calls out
        // until onStop or resetState.
        responseInProgress = true

        var responseExtra = "parsed_response"
        // BraleDex is checked before PingOne, and the flags win over the extras keys. A bundle
        // without either key falls back to the legacy parsed_response.
        if (braleDexFlow || extras.containsKey("fr_parsed_response")) {
            responseExtra = "fr_parsed_response"
        } else if (pingOneFlow || extras.containsKey("ping_one_parsed_response_extra")) {
            responseExtra = "ping_one_parsed_response_extra"
        }

        // A missing extra gives a null string, which Gson turns into a null response, and that
        // leads to the default error below.
        val responseAsJson = extras.getString(responseExtra)
        Timber.i("handleAuthentication responseAsJson: $responseAsJson")
        try {
            authFormResponse = Gson().fromJson(
                responseAsJson,
                GetAuthFormResponse::class.java
            )
        } catch (e: JsonSyntaxException) {
            Timber.w(e, "handleAuthentication failed to parse responseAsJson")
        }

        if (authFormResponse == null) {
            Timber.d("handleAuthentication. response is null.")
            showDefaultError()
            return
        }


        // The data center policy applies only to the legacy flow. PingOne and BraleDex responses
        // skip it.
        if (!braleDexFlow && !pingOneFlow && !isSupportedDataCenter) {
            val deviceChangedMsg = PingIdApplication.getInstance().getString(stringResources.getAuthDeviceChangedMsg())
            val state = AuthenticationState(displayBlockedScreen = deviceChangedMsg)
            showStatus(state, true)
        } else {
            // this var not null only if action != null
            val action = authFormResponse?.action
            if (!action.isNullOrBlank()) {
                // Uppercasing with Locale.ROOT keeps the device language from changing the
                // letters. A value that matches no SessionCloseMode constant makes valueOf throw
                // IllegalArgumentException, which shows the default error screen.
                try {
                    authAction = SessionCloseMode.valueOf(action.uppercase(Locale.ROOT))
                } catch (e: IllegalArgumentException) {
                    Timber.w(e, "handleAuthentication. unknown action $action")
                    showDefaultError()
                    return
                }
            }

            // A location request is posted only when the flag is present and false; a null flag
            // posts nothing.
            authFormResponse?.locationCollectionDisabled?.let { isLocationCollectionDisabled ->
                Timber.i(
                    "LocationPermission - handleAuthentication [isLocationCollectionDisabled=%b]",
                    isLocationCollectionDisabled
                )
                if (!isLocationCollectionDisabled) {
                    locationRequestEvent.postValue(Unit)
                }
            }

            // A restrictive fingerprint method on a device without configured biometrics posts the
            // deny at once, then shows the blocked message without invalidating the session, so
            // the deny can still go out.
            val additionalAuthMethod = authFormResponse?.formData?.get("additional_auth_method")
            if (additionalAuthMethod != null &&
                (
                        additionalAuthMethod == "fingerprint_restrictive" ||
                                additionalAuthMethod == "fingerprint_hard_restrictive"
                        ) && !isBiometricsConfigured
            ) {
                Timber.d("handleAuthentication. device biometrics is not configured")
                val responseTypeExtra = "fingerprint_rejected"
                sendDenyRequest(responseTypeExtra)
                val twoStatesState =
                    PingIdApplication.getInstance().getString(stringResources.getBiometricsNotConfiguredMsg())
                val state = AuthenticationState(displayBlockedScreen = twoStatesState)
                showStatus(state, false)
            } else if (authAction == SessionCloseMode.EXTENDED_SESSION_NOW) {
                Timber.v("handleAuthentication. action is EXTENDED_SESSION_NOW.  User should be redirected to the OTP view instead of showing the auth view")
                restartEvent.postValue(true)
            } else {
                presentAuthenticationScreen()
            }
        }
    }

    /**
     * Every deny branch that runs ends here, whether the SDK or server reported success or
     * failure. Nothing is posted; the session is only logged and invalidated.
     */
    private fun logDenyAndClose(deniedType: String) {
        Timber.i("[flow=DENY] [type=$deniedType]")
        SharedCacheData.invalidateSession(sessionId)
    }

    /**
     * The numeric status is mapped to approve or deny. 0 and 1 approve as "fingerprint". 6 sends a
     * "fingerprint_rejected" deny at once and shows displayPinGranted without invalidating. 11
     * approves as "fingerprint" unless the method is restrictive, in which case it opens the
     * Denied screen. Any other value opens the Denied screen, whose delayed job sends the deny.
     */
    private fun onBiometricsCallback(status: Int) {
        val additionalAuthMethod = authFormResponse?.formData?.get("additional_auth_method")
        val isFPMust = additionalAuthMethod != null &&
                (
                        additionalAuthMethod == "fingerprint_restrictive" ||
                                additionalAuthMethod == "fingerprint_hard_restrictive"
                        )
        Timber.i("biometricsCallback status=$status ::: isFingerprintMust=$isFPMust")
        val responseTypeExtra: String
        when (status) {
            0, 1 -> {
                sendApproveRequest("fingerprint")
            }

            6 -> {
                responseTypeExtra = "fingerprint_rejected"
                sendDenyRequest(responseTypeExtra)
                val twoStatesStatus = AuthenticationState(displayPinGranted = true)
                showStatus(twoStatesStatus, false)
            }

            11 -> {
                if (isFPMust) {
                    responseTypeExtra = "fingerprint_rejected"
                    displayDenyScreen(responseTypeExtra)
                } else {
                    responseTypeExtra = "fingerprint"
                    sendApproveRequest(responseTypeExtra)
                }
            }

            else -> {
                responseTypeExtra = "fingerprint_rejected"
                displayDenyScreen(responseTypeExtra)
            }
        }
    }

    /**
     * Used when the server or SDK reports an error status. It shares responseInProgress with
     * handleAuthentication, so only one of the two handles a launch. An allowed request whose
     * progress bar is already gone is ignored.
     */
    private fun handleFailResponse(responseStatus: Int) {
        Timber.v("handleFailResponse responseStatus=%d", responseStatus)
        if (responseInProgress) {
            Timber.i("handleFailResponse. response already in progress")
            return
        }
        if (isResponseDisplayed() && !statusState.value.displayProgressBar) {
            Timber.i("handleFailResponse. response is already displayed")
            return
        }
        val twoStatesStatus: AuthenticationState
        responseInProgress = true
        val context = PingIdApplication.getInstance()
        // && binds tighter than ||, so -7 always shows the user-canceled status, while -2 does so
        // only when the launch was an approve intent.
        if (responseStatus == -7 || responseStatus == -2 && approveIntent) {
            val status = AuthenticationState(displayUserCanceled = true)
            showStatusWithDelayIfNeeded(status, true)
            return
        }

        val state: AuthenticationState
        // A failed data-center policy check sends any failure code to the blocked device-changed
        // screen, just like the device-requirements error code.
        if (!isSupportedDataCenter || responseStatus == PingOneSDKErrorType.FAILED_DEVICE_REQUIREMENTS_EVALUATION.errorCode) {
            state = AuthenticationState(
                displayBlockedScreen = context.getString(
                    stringResources.getAuthDeviceChangedMsg()
                )
            )
            showStatus(state, true)
            return
        }
        // For -35 no status screen is shown; the host is asked to finish when the PIN is already
        // verified, and to restart otherwise.
        if (responseStatus == -35) {
            Timber.d("clock is out of sync error")
            if (SharedCacheData.isPinVerified) {
                finishEvent.postValue(true)
            } else {
                restartEvent.postValue(true)
            }
            return
        }
        if (responseStatus == PingOneSDKErrorType.PUSH_CONFIRMATION_TIMEOUT.errorCode) {
            val title = context.getString(R.string.notification_expired)
            val message = context.getString(R.string.error_authentication_is_expired)
            val text = "$title $message"
            twoStatesStatus = AuthenticationState(displayFailedScreen = text)
            showStatus(twoStatesStatus, true)
            return
        }
        showDefaultError()
    }

    /**
     * True when actionName is one of the AuthenticationAllowedRequests entries. For those actions
     * the response arrives after a progress bar instead of in the launch bundle.
     */
    fun isResponseDisplayed() = AuthenticationAllowedRequests.getAllowedRequests().contains(actionName)

    /**
     * Stops the delayed deny started by displayDenyScreen, so its sendDenyRequest never runs. It
     * is called from onStop and at the start of onDeniedViewEvent.
     */
    private fun cancelTimeoutJob() {
        timeoutJob?.cancel()
        timeoutJob = null
    }

    private fun handleResponseFailure(response: GetAuthFormResponse) {
        handleFailResponse(response.responseStatus)
    }

    /**
     * Puts back a default AuthTimeout(). It is done before an approve, a deny or a cancellation so
     * the screen stops showing the earlier countdown.
     */
    private fun cancelTimeoutCounter() {
        Timber.v("cancelTimeoutCounter")
        timeoutCounter = AuthTimeout()
    }

    /**
     * dc_url is stored and a data-center prefix, when present, overrides dataCenter. The region
     * key is not read here, only in readDataCenter.
     */
    private fun handleGetAuthFormResponseUI(extras: Bundle) {
        Timber.i("handleGetAuthFormResponseUI with bundle started")
        dcUrl = extras.getString("dc_url")
        val dataCenterValue = extras.getChar("data_center_prefix")
        if (dataCenterValue != '\u0000') {
            val determinedDC = DataCenter.entries.lastOrNull { it.prefix == dataCenterValue }
            if (determinedDC != null) {
                dataCenter = determinedDC
            }
        }
        handleAuthentication(extras)
    }

    /**
     * The size of the match list chooses the screen. No list gives the first (approve or deny)
     * screen, one entry gives typed-number entry, and three or more give the choose-a-number
     * screen. An empty list or a list of two falls into the size < 3 branch and shows the default
     * error.
     */
    private fun showNumberMatchScreen() {
        val list = authFormResponse?.numberListForMatch
        if (list == null) {
            setStatus(AuthenticationState(displayFirstScreen = true))
        } else if (list.size == 1) {
            setStatus(
                AuthenticationState(displayNumberMatching = true, displayEnterNumberMatching = true)
            )
        } else if (list.size < 3) {
            showDefaultError()
        } else {
            setStatus(AuthenticationState(displayNumberMatching = true))
        }
    }

    /**
     * Invalidates the session, then posts restartEvent for either extended-session action or when
     * reopen_home_activity was "1", and finishEvent otherwise.
     */
    private fun closeApp() {
        SharedCacheData.invalidateSession(sessionId)
        if (SessionCloseMode.EXTENDED_SESSION_AFTER_TIMEOUT == authAction || SessionCloseMode.EXTENDED_SESSION_NOW == authAction || reopenHomeActivity) {
            Timber.i("closeApp - reStartApp")
            restartEvent.postValue(true)
        } else {
            Timber.i("closeApp - finish")
            finishEvent.postValue(true)
        }
    }

    /**
     * When auth info is disabled, the map is marked as rendered and not loading, so the screen
     * does not wait for it. When it is enabled, the host is told to load it through authInfoEvent.
     * Device info is shown in both cases.
     */
    private fun initializeScreenValues() {
        Timber.v("initializeScreenValues is called")

        val authInfoEnabled = authFormResponse?.authInfoEnabled?.toBoolean() == true
        dataFetcher.setAuthInfoEnabled(authInfoEnabled)
        if (authInfoEnabled) {
            postAuthInfoEvent()
            showLocationInfo()
        } else {
            setScreenState(screenState.value.copy(mapLoading = false, mapRendered = true))
        }

        showDeviceInfo()
    }

    private fun postAuthInfoEvent() {
        authInfoEvent.postValue(Unit)
    }

    /**
     * Asked of the biometrics helper on each read, so it follows changes made in device settings.
     */
    private val isBiometricsConfigured: Boolean
        get() = AndroidBiometricsHelper.getInstance().isBiometricsConfigured

    /**
     * Stores the info bitmap as the map and marks it rendered.
     */
    private fun onOrgImagesLoaded(info: Bitmap, logo: Bitmap?) {
        setScreenState(screenState.value.copy(mapRendered = true, map = info))
    }

    /**
     * Works out how an approve is carried out. A permissive method opens the fingerprint prompt
     * only when biometrics are configured and the launch was not an approve intent, and approves
     * by swipe otherwise. A restrictive method opens the prompt when biometrics are configured and
     * posts nothing otherwise; handleAuthentication has already sent a deny for that case. An
     * unknown method shows the failed title, and no method approves by swipe.
     */
    private fun handleAdditionalAuthMethod() {
        val additionalAuthMethod = authFormResponse?.formData?.get("additional_auth_method")
        if (additionalAuthMethod != null) {
            when (additionalAuthMethod) {
                "fingerprint_permissive" -> {
                    if (isBiometricsConfigured && !approveIntent) {
                        startFingerprintFlow()
                    } else {
                        sendApproveRequest("swipe")
                    }
                }

                "fingerprint_restrictive", "fingerprint_hard_restrictive" -> {
                    if (isBiometricsConfigured) {
                        startFingerprintFlow()
                    }
                }

                else -> {
                    val context = PingIdApplication.getInstance()
                    val message = context.getString(stringResources.getAuthFailedTitle())
                    val twoStatesStatus = AuthenticationState(displayErrorScreen = message)
                    showStatusWithDelayIfNeeded(twoStatesStatus, true)
                }
            }
        } else {
            sendApproveRequest("swipe")
        }
    }

    /**
     * BraleDex approves by swipe here. Its biometric push raises its own prompt in
     * acceptAuthentication.
     */
    private fun startFingerprintFlow() {
        if (braleDexFlow) {
            sendApproveRequest("swipe")
        } else {
            biometricPromptEvent.postValue(true)
        }
    }

    /**
     * The delay runs in its own Main-dispatcher scope rather than viewModelScope, so only
     * cancelTimeoutJob stops it. When it fires, sendDenyRequest still checks requestInProcess, so
     * a deny that already went out is not sent twice.
     */
    private fun displayDenyScreen(deniedType: String) {
        Timber.i("displayDenyScreen with deniedType: $deniedType")

        // BraleDex gets no Report Fraud option. The status is cleared so only the Denied screen
        // shows.
        setDenyState(
            DeniedState(
                displayDeniedScreen = true,
                displayReportFraud = !braleDexFlow,
                deniedType = deniedType
            )
        )
        setStatus(AuthenticationState())

        timeoutJob = CoroutineScope(Dispatchers.Main).launch {
            // BraleDex skips the wait and the deny goes out at once. Other flows hold the Denied
            // screen for 5 s, or 20 s when a long delay is required, so the user can report fraud
            // first.
            if (!braleDexFlow) {
                if (DelayUtils.isLongDelayRequired()) {
                    delay(LONG_DELAY_MS)
                } else {
                    delay(SHORT_DELAY_MS)
                }
            }
            sendDenyRequest(deniedType)
        }
    }

    /**
     * Compares icon ids. When getAuthMethodKind gives the fingerprint icon, the first
     * number-matching title is used; otherwise the second.
     */
    fun getApproveLabelId(): Int {
        return if (stringResources.getFingerprintIcon() == getAuthMethodKind()) {
            stringResources.getNumberMatchingTitle1()
        } else {
            stringResources.getNumberMatchingTitle2()
        }
    }

    /**
     * Back or cancel is ignored while an allowed request is still loading. On a status screen
     * (neither first nor number-matching) the host is told to close and finish. On the first or
     * number-matching screen the canceled status is shown and the session is invalidated.
     */
    fun onCancel() {
        Timber.i("onCancel appInBackground $appInBackground")
        if (statusState.value.displayProgressBar && isResponseDisplayed()) {
            return
        }

        if (!statusState.value.displayFirstScreen && !statusState.value.displayNumberMatching &&
            (!statusState.value.displayProgressBar || isResponseDisplayed())
        ) {
            Timber.i("onCancel - close app")
            closeAppEvent.postValue(true)
            finishEvent.postValue(true)
        } else {
            val twoStatesStatus = AuthenticationState(
                displayCanceled = PingIdApplication.getInstance()
                    .getString(stringResources.getAuthCanceledMsg())
            )
            showStatus(twoStatesStatus, true)
        }
    }

    /**
     * The delayed deny is cancelled first, so the deny below goes out at once. Close sends the
     * stored denied type, using an empty string if it is null, and then closes. Report Fraud is
     * dropped by the guard if a deny has already been sent.
     */
    fun onDeniedViewEvent(event: AuthenticationUserEvent) {
        Timber.i("onDeniedViewEvent [event=%s]", event)
        cancelTimeoutJob()
        when(event) {
            AuthenticationUserEvent.UserClickedClose -> {
                Timber.i("User clicked close on Denied screen")
                sendDenyRequest(denyState.value.deniedType.orEmpty())
                closeApp()
            }
            AuthenticationUserEvent.UserClickedReportFraud -> {
                Timber.i("User clicked Report Fraud on Denied screen")
                sendDenyRequest("report_fraud")
            }
        }
    }

    fun getAccessibilityMessage(): LiveData<String> = accessibilityMessage

    /**
     * resetState does not clear sessionId, so the invalidation after it still targets the session
     * that was shown.
     */
    fun onScreenDestroy() {
        Timber.i("Authentication onDestroy")
        resetState()
        AndroidBiometricsHelper.getInstance().destroy()
        SharedCacheData.invalidateSession(sessionId)
        SharedCacheData.setAuthScreenActive(false)
    }

    fun isAppInBackground() = appInBackground

    /**
     * Resets the countdown and last sync time, releases the biometrics helper and marks auth as
     * not in process. The timed-out status is shown, without invalidating, only if the first or
     * number-matching screen is still up; any other status screen stays.
     */
    fun onFinish() {
        Timber.i("onFinish appInBackground $appInBackground")
        timeoutCounter = AuthTimeout()

        SharedCacheData.setLastSyncTime(0)
        AndroidBiometricsHelper.getInstance().destroy()
        val context = PingIdApplication.getInstance()
        SharedCacheData.setAuthInProcess(false)
        if (statusState.value.displayNumberMatching || statusState.value.displayFirstScreen) {
            val twoStatesStatus =
                AuthenticationState(displayTimedOut = context.getString(stringResources.getAuthTimeoutBody()))
            showStatusWithDelayIfNeeded(twoStatesStatus, false)
        }
    }

    /**
     * Returns an empty string when the response or the sp_name value is missing.
     */
    fun getSpName(): String {
        return authFormResponse?.formData?.get("sp_name") ?: ""
    }

    /**
     * buttonActive is turned off on the first tap, so repeated taps are ignored until a new screen
     * state resets it. Approve shows the in-progress overlay before handleAdditionalAuthMethod
     * decides how to approve, and Deny opens the Denied screen with "trans_denied".
     */
    fun onTransactionEvent(event: AuthenticationEvent) {
        if (!screenState.value.buttonActive) {
            return
        }
        when (event) {
            AuthenticationEvent.ApproveClicked -> {
                setScreenState(screenState.value.copy(buttonActive = false))
                setOverlayState(ButtonsState(approveInProgress = true))
                handleAdditionalAuthMethod()
            }

            AuthenticationEvent.DenyClicked -> {
                setScreenState(screenState.value.copy(buttonActive = false))
                val responseTypeExtra = "trans_denied"
                displayDenyScreen(responseTypeExtra)
            }
        }
    }

    fun getDismissEvent(): LiveData<Boolean> = dismissEvent

    /**
     * A refusal shows the location-permission screen unless the app is locked. The session is not
     * invalidated, and restartAuthentication later clears that screen.
     */
    fun onLocationPermissionGranted(granted: Boolean) {
        Timber.i(
            "LocationPermission - onLocationPermissionGranted [granted=%b]",
            granted
        )
        if (!granted && !SharedCacheData.isAppLocked()) {
            showStatus(AuthenticationState(displayLocationPermissions = true), false)
        }
    }
    
    /**
     * Follows the same method values as handleAdditionalAuthMethod, but an unknown value here
     * gives the id icon instead of an error. A permissive method shows the fingerprint icon only
     * when biometrics are configured.
     */
    fun getAuthMethodKind(): Int {
        val additionalAuthMethod = authFormResponse?.formData?.get("additional_auth_method")
        return if (additionalAuthMethod != null) {
            when (additionalAuthMethod) {
                "fingerprint_permissive" -> {
                    if (isBiometricsConfigured) {
                        stringResources.getFingerprintIcon()
                    } else {
                        stringResources.getIdIcon()
                    }
                }

                "fingerprint_restrictive", "fingerprint_hard_restrictive" -> {
                    stringResources.getFingerprintIcon()
                }

                else -> {
                    stringResources.getIdIcon()
                }
            }
        } else {
            stringResources.getIdIcon()
        }
    }

    /**
     * The order matters: resetState clears the previous session's flags and response, initSession
     * reloads the session id, and only then are the new extras read.
     */
    fun onNewIntent(intent: Intent?) {
        Timber.i("onNewIntent")
        resetState()
        initSession()
        actOnExtrasIfNeeded(intent?.extras)
    }

    fun getBiometricsManager(): BiometricsCallback = biometricsManager

    /**
     * All four events, including typed digits, are ignored once buttonActive is off. NumberChosen
     * stores the tapped index, which resolveSelectedNumber maps through the list.
     */
    fun onVerificationEvent(event: NumberInputEvent) {
        if (!screenState.value.buttonActive) {
            return
        }

        when (event) {
            is NumberInputEvent.NumberChosen -> {
                setScreenState(screenState.value.copy(buttonActive = false))
                selectedNumber = event.number
                setOverlayState(
                    ButtonsState(
                        numberInProcess = selectedNumber
                    )
                )
                handleAdditionalAuthMethod()
            }

            NumberInputEvent.DenyClicked -> {
                setScreenState(screenState.value.copy(buttonActive = false))
                val responseTypeExtra = "trans_denied"
                displayDenyScreen(responseTypeExtra)
            }

            is NumberInputEvent.NumberEntered -> {
                onDigitsInput(event.number)
            }

            is NumberInputEvent.NumberFinished -> {
                setScreenState(
                    screenState.value.copy(buttonActive = false, nmYesButtonActive = false)
                )
                // The Yes button is only active for two to six digits, so this parse sees a number
                // that fits in an Int.
                selectedNumber = statusState.value.displayEnterNumMatchText.toInt()
                setOverlayState(
                    ButtonsState(
                        approveInProgress = true
                    )
                )
                handleAdditionalAuthMethod()
            }
        }
    }

    fun getOverlayState(): ButtonsState = overlayState.value

    fun getCloseAppEvent(): LiveData<Boolean> = closeAppEvent

    /**
     * If the Denied screen is up, a "fingerprint_rejected" deny is sent at once, unless one
     * already went out, and Report Fraud is hidden. Otherwise the host is told to finish when no
     * auth cycle is running and no failed screen is shown.
     */
    fun onPause() {
        Timber.i("Authentication onPause. cancel timers")

        if (denyState.value.displayDeniedScreen) {
            val deniedType = "fingerprint_rejected"
            sendDenyRequest(deniedType)
            setDenyState(
                denyState.value.copy(displayReportFraud = false)
            )
        } else if (!SharedCacheData.isInAuthCycle() && statusState.value.displayFailedScreen == null) {
            Timber.i("Authentication onPause. reset values finish=true")
            finishEvent.postValue(true)
        }
    }

    /**
     * A pending restart runs first. A cancellation intent waiting on PingIdEventBus is handled and
     * then cleared. Only when none is waiting is the timer restarted, and only with a positive
     * timeout, no request in flight and the first or number-matching screen showing.
     */
    fun onResume() {
        appInBackground = false
        if (resumePending) {
            restartAuthentication()
            resumePending = false
        }

        val responseTimeout = authFormResponse?.timeout
        Timber.i("onResume startTimer response?.timeout=$responseTimeout isSending=$requestInProcess")

        if (SharedCacheData.isPinSetupDone) {
            SharedCacheData.setPinRequired(false)
        }

        PingIdEventBus.getIntentState().value?.let {
            handleCancellationIntent(it)
            PingIdEventBus.emitIntent(null)
        } ?: run {
            if (responseTimeout != null && responseTimeout > 0L && !requestInProcess &&
                (statusState.value.displayNumberMatching || statusState.value.displayFirstScreen)
            ) {
                Timber.i("onResume startTimer")
                startAuthenticationTimer()
            }
        }
    }

    /**
     * The argument is an index into the match list: with [12, 47, 83], 2 gives "83". An empty
     * string is returned when either the list or the index is null.
     */
    fun getNumberText(chosenNumber: Int?): String {
        val list = authFormResponse?.numberListForMatch ?: return ""
        val number = chosenNumber ?: return ""
        return list[number].toString()
    }

    /**
     * Every status type closes the app the same way; the type is only logged.
     */
    fun onStatusMessageEvent(type: AuthenticationStateType) {
        Timber.v("onStatusMessageEvent [status_type=%s]", type)
        closeApp()
    }

    fun getAuthInfoEvent(): LiveData<Unit> = authInfoEvent

    /**
     * Clearing responseInProgress lets the next handleAuthentication or handleFailResponse run,
     * and the delayed deny is cancelled.
     */
    fun onStop() {
        Timber.i("Authentication onStop. cancel timers")
        responseInProgress = false
        appInBackground = true
        cancelTimeoutJob()
    }

    fun getDataCenter(): DataCenter? = dataCenter
    fun getDcUrl(): String? = dcUrl

    fun getDenyState(): DeniedState = denyState.value

    /**
     * sessionId, actionName, approveIntent, reopenHomeActivity, authAction, appInBackground and
     * resumePending are left as they are. sessionId is replaced by initSession or by the extras.
     */
    fun resetState() {
        responseInProgress = false
        selectedNumber = null
        timeoutCounter = AuthTimeout()
        authFormResponse = null
        dataCenter = null
        dcUrl = null

        setOverlayState(ButtonsState())
        setScreenState(ScreenState())
        requestInProcess = false
        braleDexFlow = false
        pingOneFlow = false
        pingOnePushInForeground = false

        setStatus(AuthenticationState())
        setInfoState(EnterCodeInfoState())
        setDenyState(DeniedState())
        setNumberState(EnterCodeOtpState())
    }

    fun getNumberState(): EnterCodeOtpState = numberState.value

    fun getFinishEvent(): LiveData<Boolean> = finishEvent

    /**
     * The countdown and last sync time are reset before anything is sent. The branch then follows
     * the flow flags: pingOneFlow approves the notification object from dataFetcher, braleDexFlow
     * accepts the stored notification by sessionId, and the legacy flow calls validateUserInput.
     * The SDK callbacks set statusState from their results.
     */
    fun acceptAuthentication(activity: FragmentActivity, authType: String) {
        val context = PingIdApplication.getInstance()
        cancelTimeoutCounter()
        SharedCacheData.setLastSyncTime(0)
        if (pingOneFlow) {
            val notificationObject = dataFetcher.popNotificationObject()
            val nmSelectedNumber = resolveSelectedNumber(selectedNumber)
            Timber.i("[flow=VALIDATE_USER_INPUT] accept PingOne notification - nm: $nmSelectedNumber")
            if (notificationObject != null) {
                notificationObject.approve(
                    activity,
                    if (nmSelectedNumber == null) "authentication_method_pidfpt" else "authentication_method_pidnm",
                    nmSelectedNumber,
                    object : PingOne.PingOneMobileConfirmationCallback {
                        override fun onComplete(jsonObject: JsonObject?, error: PingOneSDKError?) {
                            // The device-requirements result is parsed on every completion, but it
                            // is read only when there is an error. A failed evaluation turns any
                            // error into the blocked policy screen.
                            val deviceRequirementsEvaluation =
                                deviceRequirementsPolicyManager.parseEvaluation(jsonObject)
                            if (error != null) {
                                Timber.i("Accept PingOne - [result=failure] $error")
                                if (PingOneSDKErrorType.NO_CONNECTIVITY.errorCode == error.code) {
                                    showStatus(
                                        AuthenticationState(displayErrorScreen = context.getString(stringResources.getBtnTxtOk())),
                                        true
                                    )
                                } else if (PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS.errorCode == error.code
                                    || PingOneSDKErrorType.FAILED_DEVICE_REQUIREMENTS_EVALUATION.errorCode == error.code || !deviceRequirementsEvaluation
                                ) {
                                    val status = AuthenticationState(
                                        displayBlockedScreen = context.getString(
                                            R.string.offline_policy_subtitle
                                        )
                                    )
                                    showStatus(status, true)
                                } else {
                                    var errorMessage: String
                                    // A server error during number matching shows the auth-failed
                                    // body. A push timeout shows the timed-out screen when the
                                    // push came in the foreground, returning before the
                                    // accessibility message, and the notification-expired text
                                    // otherwise. Any other error shows the SDK message.
                                    if (nmSelectedNumber != null && PingOneSDKErrorType.SERVER_ERROR.errorCode == error.code) {
                                        errorMessage = context.getString(stringResources.getAuthFailedErrorBody())
                                    } else {
                                        errorMessage = if (PingOneSDKErrorType.PUSH_CONFIRMATION_TIMEOUT.errorCode == error.code) {
                                            if (pingOnePushInForeground) {
                                                showStatus(
                                                    AuthenticationState(displayTimedOut = context.getString(stringResources.getAuthTimeoutBody())),
                                                    true
                                                )
                                                return
                                            }
                                            val title = context.getString(R.string.notification_expired)
                                            val message =
                                                context.getString(R.string.error_authentication_is_expired)
                                            "$title $message"
                                        } else {
                                            error.message ?: ""
                                        }
                                    }
                                    showStatus(
                                        AuthenticationState(displayFailedScreen = errorMessage),
                                        true
                                    )
                                    accessibilityMessage.postValue(context.getString(R.string.failed_title) + " " + errorMessage)
                                }
                            } else {
                                Timber.i("Accept PingOne - [result=success]")
                                showStatus(
                                    AuthenticationState(displayAuthenticatedScreen = true),
                                    true
                                )

                                accessibilityMessage.postValue(
                                    context.getString(
                                        R.string.authenticated_title
                                    )
                                )
                            }
                        }
                    }
                )
            } else {
                Timber.d("PingOne notification object not found")
                showErrorForException(null)
            }
        } else if (braleDexFlow) {
            val fId = sessionId
            if (fId != null) {
                Timber.i("[flow=VALIDATE_USER_INPUT] accept BraleDex notification")
                val frCallback: FRAListener<Void> = object : FRAListener<Void> {
                    override fun onSuccess(result: Void?) {
                        val notification = braleDexRepository.getNotification(fId)
                        val isApproved = notification?.isApproved()
                        val isExpired = notification?.isExpired()
                        Timber.i("Accept BraleDex - [result=success] - status ::: isApproved=$isApproved isExpired=$isExpired")
                        // If the timed-out screen is already up, a late success is ignored.
                        if (statusState.value.displayTimedOut != null) {
                            return
                        }
                        if (notification != null && notification.isApproved()) {
                            if (notification.C() == PushType.CHALLENGE) {
                                Timber.i("Accept BraleDex - [result=success][pushType=CHALLENGE] - show different Status screen")
                                val pushString =
                                    context.getString(R.string.fr_number_sent_message_1) + "\n" + context.getString(R.string.fr_number_sent_message_2)
                                showStatus(
                                    AuthenticationState(
                                        displayFrChallengeScreen = pushString
                                    ),
                                    true
                                )
                            } else {
                                Timber.i("Accept BraleDex - [result=success][pushType=BIO/DEFAULT] - notification isApproved")
                                showStatus(
                                    AuthenticationState(displayAuthenticatedScreen = true),
                                    true
                                )
                            }
                        } else {
                            Timber.i("Accept BraleDex - [result=success] - notification isApproved NOT")
                            showErrorForException(null)
                        }
                    }

                    override fun a(e: Exception) {
                        Timber.i("Accept BraleDex - [result=failure] ${e?.message}")
                        showErrorForException(e)
                    }
                }
                // The notification's C() value picks the accept call: CHALLENGE passes the
                // resolved number, BIOMETRIC passes the activity, and any other value accepts with
                // only the listener.
                braleDexRepository.getNotification(fId)?.let { notification ->
                    when (notification.C()) {
                        PushType.CHALLENGE -> {
                            val chosenNumber = resolveSelectedNumber(selectedNumber)?.toString()
                            Timber.i("Accept BraleDex - [pushType=CHALLENGE] - chosenNumber: $chosenNumber")
                            chosenNumber?.let {
                                notification.accept(it, frCallback)
                            }
                        }

                        PushType.BIOMETRIC -> {
                            Timber.i("Accept BraleDex - [pushType=BIOMETRIC]")
                            try {
                                notification.accept(
                                    null,
                                    null,
                                    false,
                                    activity,
                                    frCallback
                                )
                            } catch (e: Exception) {
                                Timber.e(e, "Accept BraleDex - [pushType=BIOMETRIC] - exception: ${e.message}")
                                showErrorForException(e)
                            }
                        }

                        else -> {
                            Timber.i("Accept BraleDex - [pushType=DEFAULT]")
                            notification.accept(frCallback)
                        }
                    }
                } ?: run {
                    // No notification, or no number chosen for a challenge
                    Timber.d("Accept FR notification with id $sessionId not found")
                    showErrorForException(null)
                }
            } else {
                Timber.d("FR push notification ID not found")
                showErrorForException(null)
            }
        } else {
            Timber.i("[flow=VALIDATE_USER_INPUT] sending request with [authType=$authType]")
            // The resolved number is sent as a string, or null when there is none. On failure, a
            // lost connection shows the error screen, a deny response code shows the auth-failed
            // body, and anything else shows the server's description. Every outcome invalidates
            // the session.
            authenticationApi.validateUserInput(
                sessionId, authType, dcUrl, dataCenter,
                resolveSelectedNumber(selectedNumber)?.toString(), object : AuthCallback {
                    override fun onSuccess() {
                        Timber.i("[flow=VALIDATE_USER_INPUT] onSuccess")
                        showStatus(AuthenticationState(displayAuthenticatedScreen = true), true)
                    }

                    override fun onFail(cha: OtpChallengeInfo?) {
                        Timber.i("[flow=VALIDATE_USER_INPUT] onFail")

                        if (!NetworkUtils.isConnected) {
                            val twoStatesStatus = AuthenticationState(
                                displayErrorScreen = context.getString(stringResources.getBtnTxtOk())
                            )
                            showStatus(twoStatesStatus, true)
                        } else {
                            val errorStr: String = if (cha != null && cha.getResponseStatus() == ResponseStatus.RESPONSE_ERR_DENY.code) {
                                context.getString(stringResources.getAuthFailedErrorBody())
                            } else {
                                cha?.getErrorDescription() ?: ""
                            }
                            showStatus(AuthenticationState(displayFailedScreen = errorStr), true)
                        }
                    }
                }
            )
        }
    }

    fun getSessionIdLiveData(): LiveData<String> = sessionIdLiveData

    fun getOrgIconPlaceholder(): Int? = authFormResponse?.formData
        ?.get("org_icon_placeholder")
        ?.toInt()

    fun getOrgImage(): String? = firstNonBlank(
        authFormResponse?.formData?.get("sp_logo"),   // try first
        authFormResponse?.formData?.get("org_logo"),  // try second
        authFormResponse?.formData?.get("org_icon")   // try last
    )

    /**
     * Resets the countdown and last sync time, then denies through the branch the flow flags
     * select. Each branch that runs ends in logDenyAndClose, on success or failure alike. With
     * braleDexFlow and a null sessionId nothing is sent.
     */
    fun denyAuthentication(type: String) {
        cancelTimeoutCounter()
        SharedCacheData.setLastSyncTime(0)
        if (pingOneFlow) {
            val notificationObject = dataFetcher.popNotificationObject()
            // "report_fraud" maps to REPORT_FRAUD and "fingerprint_rejected" to
            // BIOMETRICS_REJECTED. Every other type, such as "trans_denied", maps to NONE.
            var reason: DenyReason = DenyReason.NONE
            when (type) {
                "report_fraud" -> {
                    reason = DenyReason.REPORT_FRAUD
                }

                "fingerprint_rejected" -> {
                    reason = DenyReason.BIOMETRICS_REJECTED
                }

                else -> {
                    reason = DenyReason.NONE
                }
            }
            Timber.i("[flow=DENY] [reason=$reason] deny PingOne notification")
            notificationObject?.let {
                it.deny(
                    PingIdApplication.getInstance(),
                    reason
                ) { e -> onDenyPingOneResult(type, e) }
            } ?: logDenyAndClose(type)
        } else if (braleDexFlow) {
            sessionId?.let { fId ->
                Timber.i("[flow=DENY] deny BraleDex notification")
                braleDexRepository.getNotification(fId)?.let { notification ->
                    notification.deny(object : FRAListener<Void> {
                        override fun onSuccess(p0: Void?) {
                            Timber.i("Deny BraleDex - [result=success]")
                            logDenyAndClose(type)
                        }

                        override fun a(p0: Exception) {
                            Timber.i("Deny BraleDex - [result=failure]")
                            logDenyAndClose(type)
                        }
                    })
                } ?: run {
                    Timber.d("Deny FR notification with id $sessionId not found")
                    logDenyAndClose(type)
                }
            }
        } else {
            Timber.i("[flow=DENY] sending request with [type=$type]")
            authenticationApi.denyAuthentication(
                sessionId,
                type,
                dcUrl,
                dataCenter,
                object : AuthCallback {
                    override fun onSuccess() = logDenyAndClose(type)
                    override fun onFail(cha: OtpChallengeInfo?) = logDenyAndClose(type)
                })
        }
    }

    /**
     * The error only changes the log line; both outcomes close the same way.
     */
    private fun onDenyPingOneResult(type: String, error: PingOneSDKError?) {
        Timber.i("[flow=DENY] denied with callback: ${error?.message}")
        if (error != null) {
            Timber.i("Deny PingOne - [result=failure]")
        } else {
            Timber.i("Deny PingOne - [result=success]")
        }
        logDenyAndClose(type)
    }

    fun getOrgName(): String = authFormResponse?.formData?.get("org_name") ?: ""

    fun getLocationRequestEvent(): LiveData<Unit> = locationRequestEvent

    fun getStatus(): AuthenticationState = statusState.value

    fun getScreenState(): ScreenState = screenState.value

    /**
     * Loads the session id cached in SharedCacheData and marks an authentication as started and
     * the screen as active. actOnExtrasIfNeeded may still replace the id with the one from the
     * extras.
     */
    fun initSession() {
        sessionId = SharedCacheData.getSessionId()
        Timber.i("[PERFORMANCE] Authentication onCreate Start with sessionId=$sessionId")
        SharedCacheData.setAuthInProcess(true)
        SharedCacheData.markAuthenticationStart()
        SharedCacheData.setAuthScreenActive(true)
    }

    fun getSessionId(): String? = sessionId

    fun getApproveEvent(): LiveData<String> = approveEvent

    fun getDenyEvent(): LiveData<String> = denyEvent

    fun getBiometricPromptEvent(): LiveData<Boolean> = biometricPromptEvent

    fun getRestartEvent(): LiveData<Boolean> = restartEvent

    fun setResumePending(pending: Boolean) {
        resumePending = pending
    }

    fun getInfoState(): EnterCodeInfoState = infoState.value

    fun getTimeoutCounter(): AuthTimeout = timeoutCounter

    fun getStringResources(): AuthenticationResources = stringResources

    /**
     * The device model from showDeviceInfo is inserted into the title when known. Typed-number
     * mode uses the deny-message format and its own fallback title.
     */
    fun getTitleText(): String {
        val context = PingIdApplication.getInstance()
        return if (statusState.value.displayEnterNumberMatching) {
            screenState.value.deviceInfo?.let {
                context.resources.getString(
                    stringResources.getNumberMatchingDenyMsg(),
                    it
                )
            } ?: run {
                context.resources.getString(stringResources.getNumberMatchingTitle4())
            }
        } else {
            screenState.value.deviceInfo?.let {
                context.resources.getString(
                    stringResources.getNumberMatchingTitle3(),
                    it
                )
            } ?: run {
                context.resources.getString(stringResources.getApproveTitle())
            }
        }
    }

    /**
     * The intent is acted on only before any approve or deny has been posted, and only while the
     * progress, first or number-matching screen is up. "change_status_to_canceled_cd", compared
     * ignoring case, shows the expired message; any other value shows the canceled one. Both
     * invalidate the session.
     */
    fun handleCancellationIntent(intent: Intent?) {
        intent?.let { intentire ->
            val userActionParameter = intentire.getStringExtra("user_action_name")
            Timber.v("handleAuthCancellationIntent is called with [userActionParameter=$userActionParameter]")

            if (!requestInProcess) {
                if (statusState.value.displayProgressBar || statusState.value.displayFirstScreen || statusState.value.displayNumberMatching) {
                    cancelTimeoutCounter()
                    AndroidBiometricsHelper.getInstance().destroy()
                    SharedCacheData.setLastSyncTime(0)
                    val context = PingIdApplication.getInstance()
                    if (userActionParameter != null && userActionParameter.equals(
                            "change_status_to_canceled_cd",
                            ignoreCase = true
                        )
                    ) {
                        val twoStatesStatus =
                            AuthenticationState(displayAuthExpired = context.getString(stringResources.getAuthExpiredMsg()))
                        showStatusWithDelayIfNeeded(twoStatesStatus, true)
                    } else {
                        val twoStatesStatus =
                            AuthenticationState(displayCanceled = context.getString(stringResources.getAuthCanceledMsg()))
                        showStatusWithDelayIfNeeded(twoStatesStatus, true)
                    }
                } else {
                    Timber.i("handleAuthCancellationIntent. status screen is displayed")
                }
            }
        }
    }

    /**
     * The launch bundle is read in this order: action name, approve flag, data center, error
     * status, reopen flag, then the response source. PingOne extras come first, then BraleDex
     * extras, then the biometrics-error action, and finally the legacy session-id path.
     */
    fun actOnExtrasIfNeeded(extras: Bundle?) {
        Timber.i("actOnExtrasIfNeeded is called")
        if (extras == null) {
            Timber.d("Authentication Extras can not be NULL")
            showDefaultError()
            return
        }
        actionName = extras.getString("action_name")
        approveIntent = extras.getBoolean("is_approve_intent")
        readDataCenter(extras)

        // A non-zero error status ends here, before the reopen flag or the session id is read.
        val actionResponseStatus = extras.getInt("action_response_status_error", 0)
        if (actionResponseStatus != 0) {
            Timber.d("actOnExtrasIfNeeded received actionResponseStatus = $actionResponseStatus")
            handleFailResponse(actionResponseStatus)
            return
        }


        if (extras.containsKey("reopen_home_activity")) {
            val reopenHomeActivityExtraValue = extras.getString("reopen_home_activity")
            // Only the string "1" sets the flag; any other value leaves it as it was.
            if (reopenHomeActivityExtraValue == "1") {
                reopenHomeActivity = true
            }
        }

        // PingOne is checked before BraleDex. Both take the session id from the extras and
        // overwrite whatever initSession stored.
        if (extras.containsKey("ping_one_parsed_response_extra")) {
            Timber.i("actOnExtrasIfNeeded - handleGetAuthFormResponseUI with PingOne extras")
            sessionId = extras.getString("session_id")
            pingOneFlow = true
            pingOnePushInForeground = extras.getBoolean("ping_one_push_received_in_foreground_extra", false)
            handleGetAuthFormResponseUI(extras)
        } else if (extras.containsKey("fr_parsed_response")) {
            Timber.i("actOnExtrasIfNeeded - handleGetAuthFormResponseUI with FR extras")
            sessionId = extras.getString("session_id")
            braleDexFlow = true
            handleGetAuthFormResponseUI(extras)
        } else if ("action_auth_biometrics_error" == actionName) {
            Timber.d("actOnExtrasIfNeeded received ACTION_AUTH_BIOMETRICS_ERROR ")
            showStatus(
                AuthenticationState(displayErrorScreen = PingIdApplication.getInstance()
                    .getString(stringResources.getBiometricsNotConfiguredMsg())),
                true
            )
        } else {
            // The legacy path keeps the id cached by initSession and falls back to the extra only
            // when none was cached.
            if (sessionId == null) {
                sessionId = extras.getString("session_id")
            }
            if (sessionId == null) {
                // With no session id, a blank response carrying -7 goes to handleFailResponse.
                // Unless its guards return early, this shows the user-canceled status.
                val emptyResponse = GetAuthFormResponse()
                emptyResponse.responseStatus = -7
                handleResponseFailure(emptyResponse)
            } else {
                // A session that dataFetcher reports as already answered shows the default error
                // instead of a second prompt.
                if (sessionId == dataFetcher.getSessionResponded()) {
                    Timber.i("this session already handle finished")
                    showDefaultError()
                } else {
                    // For an approve intent, a stored login intent carrying callback_auth_response
                    // supplies the bundle and is then cleared. The method returns here even if
                    // that intent has no extras.
                    if (approveIntent && SharedCacheData.getLoginIntent() != null) {
                        val callbackAuthResponse =
                            SharedCacheData.getLoginIntent()?.hasExtra("callback_auth_response")
                                ?: false
                        if (callbackAuthResponse) {
                            SharedCacheData.getLoginIntent()?.extras?.let {
                                Timber.i("actOnExtrasIfNeeded - handleGetAuthFormResponseUI with pendingAuthenticationIntent")
                                handleGetAuthFormResponseUI(it)
                                SharedCacheData.setLoginIntent(null)
                            }
                            return
                        }
                    }
                    // For allowed requests the response is not in the bundle yet. A progress bar
                    // is shown and the session id is posted for the host. The later result comes
                    // through resumeAuthentication or handleFailFromCallback, and both act only
                    // while this progress bar is still shown.
                    if (isResponseDisplayed()) {
                        val progress = AuthenticationState(displayProgressBar = true)
                        setStatus(progress)
                        dcUrl = extras.getString("dc_url")
                        sessionIdLiveData.postValue(extras.getString("session_id"))
                    } else {
                        Timber.i("actOnExtrasIfNeeded - handleGetAuthFormResponseUI with extras")
                        handleGetAuthFormResponseUI(extras)
                    }
                }
            }
        }
    }

    /**
     * Ignored once anything other than the progress bar is showing, so a late response cannot
     * replace a status screen.
     */
    fun resumeAuthentication(bundle: Bundle) {
        if (!statusState.value.displayProgressBar) {
            Timber.i("handleAuthentication. response is already displayed")
            return
        }
        handleAuthentication(bundle)
    }

    /**
     * Only posts the event; the host decides how to dismiss.
     */
    fun dismiss() {
        dismissEvent.postValue(true)
    }

    /**
     * Like resumeAuthentication, a failure that arrives after the progress bar is gone is only
     * logged.
     */
    fun handleFailFromCallback(response: GetAuthFormResponse) {
        if (!statusState.value.displayProgressBar) {
            Timber.i("handleFailResponseFromCallback. response is already displayed")
        } else {
            handleResponseFailure(response)
        }
    }

    /**
     * Clears the location-permission screen without invalidating, then builds the screen again,
     * which also restarts the timer.
     */
    fun restartAuthentication() {
        showStatus(AuthenticationState(displayLocationPermissions = false), false)

        presentAuthenticationScreen()
    }

    fun isRequestInProcess(): Boolean {
        return requestInProcess
    }

    fun isResumePending(): Boolean {
        return resumePending
    }

    /**
     * Passes the current formData, which may be null, and stores the loaded bitmap through
     * onOrgImagesLoaded.
     */
    fun loadOrgImages(context: Activity) {
        stringResources.loadOrgImages(
            context,
            authFormResponse?.formData
        ) { info, logo ->
            onOrgImagesLoaded(info, logo)
        }
    }

    companion object {
        /**
         * How long displayDenyScreen holds the Denied screen before it sends the deny: the short
         * value normally, the long one when DelayUtils requires a long delay.
         */
        private const val SHORT_DELAY_MS = 5000L
        private const val LONG_DELAY_MS = 20000L
        private const val NOT_SET: Int = -1
    }
}
