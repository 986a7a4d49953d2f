/*
 * Drives the Verify screen. UI input enters through onEvent, which either posts a finish signal or
 * maps a VerifyState onto Compose state (uiState, toastState, inProgress) and onto LiveData (toast
 * text, continue, finish). setRawUrl must run before parseTransactionId, whose txnid value tags
 * the log lines. Every UI change copies the current uiState.value and replaces it whole, so an
 * update keeps all flags it does not name. Submission errors become a localized code label, unless
 * they signal cancellation, in which case the screen is finished instead.
 */
package com.teltatec.v2.ui.screens.verifyScreen

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.app.PingIdApplication
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.data.DataFetcher
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import verify.VerifyError

@Instrumented
@HiltViewModel
class VerifyViewModel @Inject constructor(private val dataFetcher: DataFetcher) : ViewModel() {

    companion object {

        const val VERIFY_URL_KEY = "verify_url"
        /**
         * Matched against VerifyError.errorMessage so that a plain cancellation text is handled
         * like isCancelledState.
         */
        private const val SUBMISSION_CANCELLED_MESSAGE = "Submission cancelled"
    }

    /**
     * Null until parseTransactionId runs, then empty if the URL has no txnid.
     */
    private var transactionId: String? = null
    private var rawUrl: String? = null

    /**
     * Supplies the string resource id of the error code label used by onSubmissionError.
     */
    private val errorMessageProvider = VerifyScreenState()

    private val continueEnabled = MutableLiveData<Boolean>()
    private val finishEvent = MutableLiveData<Boolean>()
    private val toastMessage = MutableLiveData<String>()

    /**
     * Read through fetchUiState and written only through setUiState.
     */
    private val uiState = mutableStateOf(VerifyState2())
    private val toastState = mutableStateOf(VerifyToastState())
    private val inProgress = mutableStateOf(false)

    val toastMessageFlow: LiveData<String> get() = toastMessage

    val continueEnabledFlow: LiveData<Boolean> get() = continueEnabled

    val finishEventFlow: LiveData<Boolean> get() = finishEvent

    val isInProgress: Boolean
        get() = inProgress.value

    val fetchUiState: VerifyState2
        get() = uiState.value

    val fetchToastState: VerifyToastState
        get() = toastState.value

    fun getTransactionId(): String? {
        return transactionId
    }

    fun getUrl(): String {
        // A null URL becomes empty, so parseTransactionId then stores an empty id.
        return rawUrl.orEmpty()
    }

    fun getErrorMessageProvider(): VerifyScreenState = errorMessageProvider

    fun onEvent(event: VerifyEvent) {
        when (event) {
            is VerifyEvent.UserClickedOnContinue -> {
                // Continue first shows the progress bar through the Process branch, then signals
                // observers that continue was pressed.
                handleVerifyState(VerifyState.Process)
                continueEnabled.postValue(true)
            }

            is VerifyEvent.UserClickedOnCancel -> {
                emitFinish()
            }

            is VerifyEvent.OnVerifyEvent -> this.handleVerifyState(event.state)
        }
    }

    fun reset() {
        // setValue needs the main thread, and a postValue(true) still pending from emitFinish can
        // land after this reset.
        finishEvent.value = false
        continueEnabled.value = false
    }

    fun parseTransactionId() {
        val url = getUrl()
        // The group stops at the next & or at the end, e.g. "a?txnid=abc123&lang=en" yields
        // "abc123".
        val regex = """txnid=([^&]+)""".toRegex()
        val newTransactionId = regex.find(url)?.groupValues?.getOrNull(1) ?: ""

        this.transactionId = newTransactionId
    }

    fun emitFinish() {
        finishEvent.postValue(true)
    }

    fun setRawUrl(url: String?) {
        rawUrl = url
    }

    // Private Functions

    private fun handleVerifyState(verifyState: VerifyState) {
        val context = PingIdApplication.getInstance()

        when (verifyState) {
            is VerifyState.InitError -> onInitError(verifyState.errorMessage)
            is VerifyState.Started -> {
                // Started hides the progress bar and marks the flow as running.
                setUiState(uiState.value.copy(displayProgressBar = false))
                setInProgress(true)
            }

            is VerifyState.Process -> {
                setUiState(uiState.value.copy(displayProgressBar = true))
            }

            is VerifyState.Completed -> {
                // Completion leaves the main screen and clears the running flag after posting the
                // success toast.
                setUiState(uiState.value.copy(displayProgressBar = false, completed = true, mainScreen = false))
                val toastText = "${context.getString(R.string.verify_success_title)}. ${context.getString(R.string.verify_success_body)}"
                toastMessage.postValue(toastText)
                setInProgress(false)
            }

            is VerifyState.SubmissionError -> {
                onSubmissionError(verifyState.error)
            }
        }
    }

    private fun onSubmissionError(error: VerifyError) {
        Timber.i(
            "onSubmissionError [errorCode=${error.errorCode}] [errorMessage=${error.errorMessage}]".withFlowTag(transactionId)
        )

        val context = PingIdApplication.getInstance()
        val errorCodeText = context.getString(errorMessageProvider.getErrorCodeRes())

        // Replace everything up to the first colon with the localized error code label
        val codeAndTitle = error.errorMessage.orEmpty().let { errorMessage ->
            when {
                ":" in errorMessage -> errorMessage.replaceFirst(".+?:".toRegex(), errorCodeText)
                // With label L, "E42: Timeout" becomes "L Timeout" because the lazy match removes
                // only "E42:", and "Timeout" without a colon also becomes "L Timeout".
                errorMessage.isNotEmpty() -> "$errorCodeText $errorMessage"
                else -> ""
            }
        }

        // On cancellation the computed codeAndTitle is dropped and the screen is finished rather
        // than showing a failure.
        if (error.isCancelledState || error.errorMessage == SUBMISSION_CANCELLED_MESSAGE) {
            emitFinish()
        } else {
            // failedErrorCode holds the relabelled text and is shown off the main screen.
            setUiState(uiState.value.copy(displayProgressBar = false, failedErrorCode = codeAndTitle, mainScreen = false))
            val failMessage = "${context.getString(R.string.error)}. " + context.getString(R.string.verify_failed_body_new)
            toastMessage.postValue(failMessage)
        }
    }

    private fun onInitError(errorMsg: String?) {
        val context = PingIdApplication.getInstance()

        // A null message falls back to the generic internal client error string.
        val message = errorMsg ?: context.resources.getString(R.string.internal_client_error)

        Timber.d("onInitError [errorMsg=$errorMsg]".withFlowTag(transactionId))

        setUiState(uiState.value.copy(displayProgressBar = false))
        // The message goes both to the Compose toast state and to the LiveData toast.
        setToastState(VerifyToastState(message, true))

        toastMessage.postValue(message)

        // Hide the toast again after three seconds
        viewModelScope.launch {
            delay(3000)
            // This copies whatever toast is current at that moment, so a newer toast shown within
            // the three seconds is hidden by this earlier timer too.
            setToastState(toastState.value.copy(displayToast = false))
        }
    }

    // State Setters
    private fun setInProgress(value: Boolean): Unit {
        inProgress.value = value
    }

    private fun setUiState(value: VerifyState2): Unit {
        uiState.value = value
    }

    private fun setToastState(value: VerifyToastState): Unit {
        toastState.value = value
    }

    /**
     * Offline means the data fetcher reports that it is not activated.
     */
    val isOffline: Boolean get() = dataFetcher.isActivated().not()

    fun setNoNetwork(enabled: Boolean) {
        // The flag is inverted: enabled=true means the network is available, so it is stored as
        // noNetwork=false.
        setUiState(fetchUiState.copy(noNetwork = enabled.not()))
    }
}
