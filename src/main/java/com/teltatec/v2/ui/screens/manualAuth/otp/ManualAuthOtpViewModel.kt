/*
 * Drives the manual-authentication OTP screen by turning user events and biometric results into
 * state changes or LiveData posts. Screen state lives in a Compose state object, and the raw OTP
 * is kept apart from its spaced display form. Every change goes through updateState with a copy of
 * the current state, so fields that are not named carry over. biometricsCallback maps prompt
 * status codes onto biometricState.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.app.PingIdApplication
import com.alveria.biometrics.AndroidBiometricsHelper
import com.alveria.biometrics.BiometricsCallback
import com.alveria.util.ClipboardHelper
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.ui.screens.manualAuth.BiometricState
import com.teltatec.v2.ui.theme.ThemeDimens2
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class ManualAuthOtpViewModel @Inject constructor(
    dataFetcher: DataFetcher, val clipboardUtils: ClipboardHelper
) : ViewModel() {
    /**
     * Being Compose state, assigning a new value makes composables that read state recompose.
     */
    private val uiState = mutableStateOf(ManualAuthOtpState())
    val state: ManualAuthOtpState get() = uiState.value
    val stateHolder = ManualAuthOtpResources()
    private val _biometricsRequested = MutableLiveData<Boolean>()
    val biometricsRequested: LiveData<Boolean> get() = _biometricsRequested
    private val _biometricState = MutableLiveData<BiometricState>()
    val biometricState: LiveData<BiometricState> get() = _biometricState
    private var paddingTop = 0.dp
    private var paddingBottom = 0.dp

    init {
        // A spacer size of 0 leaves paddingBottom at its initial 0.dp, and any other size is
        // capped at maxScreenPadding.
        val spacerSize = dataFetcher.getHomeScreenSpacerSize().toInt().dp
        if (paddingBottom != spacerSize) {
            paddingBottom = spacerSize.coerceAtMost(ThemeDimens2.maxScreenPadding)
        }

        paddingTop =
            dataFetcher.getHomeScreenTitlePaddingBottomSize().toInt().dp.coerceAtMost(ThemeDimens2.maxScreenPadding)
        // Tighter spacing on short displays
        if (PingIdApplication.getInstance().resources.displayMetrics.heightPixels <= 800) {
            paddingTop -= 20.dp
            paddingBottom -= 20.dp
        }
    }


    private val _otp = mutableStateOf("")
    val otp: String get() = _otp.value

    companion object {
        const val EXTRA_OTP = "EXTRA_OTP"
        const val DEEP_LINK_EXTRA_OTP = "DEEP_LINK_EXTRA_OTP"
        const val REQUIRE_BIOMETRICS = "REQUIRE_BIOMETRICS"
    }

    /**
     * When biometrics are configured, only NOT_PRESENTED is posted; otherwise showOtpView is set
     * so the OTP is shown.
     */
    fun onBiometricsRequested() {
        if (AndroidBiometricsHelper.getInstance().isBiometricsConfigured) {
            _biometricState.postValue(BiometricState.BIOMETRIC_STATE_NOT_PRESENTED)
        } else
            startBiometricAuth()
    }


    /**
     * Null input is ignored; the raw OTP is kept for copying and the spaced form for display.
     */
    fun onOtpReceived(otp: String?) {
        otp?.let {
            setOtp(otp)
            updateState(state.copy(otpToPresent = formatOtp(otp)))
        }
    }

    fun blockBiometrics() {
        updateState(state.copy(biometricsBlocked = true))
    }


    fun onEvent(event: ManualAuthOtpEvent) {
        when (event) {
            is ManualAuthOtpEvent.UserClickedOnDone -> {
                // postValue delivers on the main thread later, so this can be called from any
                // thread.
                _biometricsRequested.postValue(true)
            }

            is ManualAuthOtpEvent.UserClickedOnCopyOtpToClipBoard -> {
                clickedToCopyOtp()
                clipboardUtils.copyToClipboard(otp, true)
            }
        }
    }

    // Puts a space between each character of the OTP
    private fun formatOtp(otp: String): String {
        // Example: "1234" gives indices 0..6 and yields "1 2 3 4"; an empty OTP gives an empty
        // range and an empty result.
        var output = ""
        for (index in 0 until otp.length * 2 - 1) {
            val c = if (index % 2 == 0) otp[index / 2] else ' '
            output += c
        }
        return output
    }

    private fun onBiometricsFinished(status: Int) {
        timber.log.Timber.i("biometricsCallback onFinished triggered with status $status")
        // Codes other than 0 and 2 to 7, such as 1, post nothing, so biometricState keeps its last
        // value.
        when (status) {
            0 ->
                _biometricState.postValue(BiometricState.BIOMETRIC_STATE_SUCCESS)

            2, 3, 4, 5 ->
                _biometricState.postValue(BiometricState.BIOMETRIC_STATE_ERROR_CANCELLED_OR_FAILED)

            6 ->
                _biometricState.postValue(BiometricState.BIOMETRIC_STATE_ERROR_LOCKOUT)

            7 ->
                _biometricState.postValue(BiometricState.BIOMETRIC_STATE_ERROR_CREDENTIALS_FALLBACK)
        }
    }

    private fun clickedToCopyOtp() {
        // Sets isClicked for 200 ms; the second copy reads the state after the delay, so changes
        // made in the meantime survive.
        viewModelScope.launch {
            updateState(state.copy(isClicked = true))
            delay(200)
            updateState(state.copy(isClicked = false))
        }
    }

    fun setClicked(value: Boolean) {
        updateState(state.copy(isClicked = value))
    }

    fun startBiometricAuth() {
        updateState(state.copy(showOtpView = true))
    }

    /**
     * Forwards each reported status to onBiometricsFinished, which logs and maps it.
     */
    val biometricsCallback = BiometricsCallback { status ->

        onBiometricsFinished(status)
    }

    private fun setOtp(otp: String) {
        _otp.value = otp
    }


    /**
     * Replaces the whole state; callers pass a copy of the current state so untouched fields
     * persist.
     */
    private fun updateState(value: ManualAuthOtpState) {
        uiState.value = value
    }
}
