/*
 * Backs the help web screen with Compose state: it tracks connectivity, a progress flag and a
 * timed error toast, and maps WebView client failures to error messages. WebView callbacks and
 * connectivity checks funnel into displayErrorToast, which sets the toast text and flag in
 * helpState and clears the flag later on a viewModelScope coroutine. Callers can read every state
 * value, but only this class's methods write them. A separate LiveData event signals a plain
 * toast.
 */
package com.teltatec.v2.ui.screens.helpScreen

import android.net.http.SslError
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.app.PingIdApplication
import com.alveria.util.NetworkUtils
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.utils.LocaleUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@Instrumented
class HelpViewModel : ViewModel() {
    /**
     * Supplies the string resource ids that the WebView error callbacks pass to displayErrorToast.
     */
    val navigator: HelpScreenUIModel = HelpScreenUIModel()

    /**
     * Written only by showNetworkError and hideNetworkError, which set progressBar to true and to
     * false.
     */
    var networkState by mutableStateOf(HelpState(progressBar = false))
        private set
    /**
     * noNetwork always holds the inverse of the last value passed to updateNetworkConnectionState.
     */
    var retryState by mutableStateOf(HelpUtilsState(noNetwork = false))
        private set

    var helpState by mutableStateOf(ErrorState())
        private set

    private val _toastEvent = MutableLiveData<Boolean?>()
    val toastEvent: LiveData<Boolean?>
        get() = _toastEvent

    init {
        // Connectivity is checked once at construction, so starting offline sets noNetwork and
        // shows the error toast at once.
        updateNetworkConnectionState(NetworkUtils.isConnected())
    }

    /**
     * text is a string resource id; each call launches its own delayed reset on viewModelScope,
     * which is cancelled if the ViewModel is cleared first.
     */
    fun displayErrorToast(text: Int) {
        helpState =
            helpState.copy(displayErrorToastText = text, displayErrorToast = true)
        // Hide the toast again after three seconds
        viewModelScope.launch {
            delay(3000L)
            helpState = helpState.copy(displayErrorToast = false)
        }
    }

    fun showToast() {
        // postValue allows calls from any thread, and observers receive the value on the main
        // thread.
        _toastEvent.postValue(true)
    }

    fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?) {
        Timber.d("WebViewClient - onReceivedError for request: " + request?.getUrl() + " - " + error?.getDescription())
        displayErrorToast(navigator.errorRes)
    }

    fun onReceivedHttpError(request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        Timber.d("WebViewClient - onReceivedHttpError for request: " + request?.getUrl() + " - " + errorResponse?.getEncoding())
        displayErrorToast(navigator.errorRes)
    }

    fun onReceivedSslError(error: SslError?) {
        Timber.d("WebViewClient - onReceivedSslError - " + error?.getUrl() + "}")
        // SSL failures show a different message from the other two load-error callbacks.
        displayErrorToast(navigator.internalServerErrorRes)
    }

    fun hideNetworkError() {
        networkState = networkState.copy(progressBar = false)
    }

    fun showNetworkError() {
        networkState = networkState.copy(progressBar = true)
    }

    fun updateNetworkConnectionState(isConnected: Boolean) {
        Timber.d("updateNetworkConnectionState - isConnected: $isConnected")
        retryState = retryState.copy(noNetwork = !isConnected)
        if (!isConnected) {
            displayErrorToast(R.string.action_cant_be_completed)
        }
    }

    companion object {
        @JvmStatic
        val helpUrl: String
            get() {
                // The language code fills the %s path segment, so a code of fr yields a URL ending
                // in /fr/index.html.
                val language =
                    LocaleUtils.getLanguageCode(PingIdApplication.getInstance(), true)
                return String.format("https://mobile-help.example/%s/index.html", language)
            }
    }
}
