/*
 * Gates the two manual-auth choices, scanning or entering a code, behind an optional biometric
 * check. onEvent routes taps to startAuth, which either sets a navigation target at once or parks
 * the method in pendingEvent and asks getBiometricState's observer to prompt; resumePendingAuth
 * then completes the parked method. Screen state is a Compose MutableState replaced whole through
 * copy.
 */
package com.teltatec.v2.ui.screens.manualAuth.first

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alveria.biometrics.AndroidBiometricsHelper
import com.alveria.biometrics.BiometricsCallback
import com.teltatec.v2.ui.screens.manualAuth.BiometricState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class ManualAuthFirstViewModel @Inject constructor(): ViewModel() {

    /**
     * Method chosen while a biometric prompt is outstanding; consumed and cleared by
     * resumePendingAuth.
     */
    private var pendingEvent: AuthMethod? = null
    /**
     * True once resumePendingAuth has run, so later taps skip the prompt until
     * clearBiometricPending resets it.
     */
    private var pendingBiometricCheck: Boolean = false

    val navigator = ManualAuthFirstResources()

    private val biometricState = MutableLiveData<BiometricState>()

    private val uiState: MutableState<ManualAuthFirstState> = mutableStateOf(ManualAuthFirstState())

    enum class AuthMethod {
        SCAN, ENTER_CODE
    }

    // 0 - успех, 1 и прочие коды игнорируются
    val biometricsCallback = BiometricsCallback { status ->
        Timber.i(
            "biometricsCallback onFinished triggered with status " + status
        )
        // Codes 2 to 5 collapse into one cancelled-or-failed state; postValue lets the callback
        // fire off the main thread.
        when (status) {

            0 -> {
                biometricState.postValue(BiometricState.BIOMETRIC_STATE_SUCCESS)
            }

            2, 3, 4, 5 -> {
                biometricState.postValue(BiometricState.BIOMETRIC_STATE_ERROR_CANCELLED_OR_FAILED)
            }

            6 -> {
                biometricState.postValue(BiometricState.BIOMETRIC_STATE_ERROR_LOCKOUT)
            }

            7 -> {
                biometricState.postValue(BiometricState.BIOMETRIC_STATE_ERROR_CREDENTIALS_FALLBACK)
            }
        }
    }

    private fun setUiState(state: ManualAuthFirstState) {
        uiState.value = state
    }

    fun clearBiometricPending() {
        pendingBiometricCheck = false
    }

    fun getBiometricState() : LiveData<BiometricState> {
        return biometricState
    }

    fun getUiState(): ManualAuthFirstState {
        return uiState.value
    }

    fun onBiometricsBlocked() {
        setUiState(getUiState().copy(biometricsBlocked = true))
    }

    fun onEvent(event: ManualAuthFirstEvent) {
        when (event) {
            ManualAuthFirstEvent.EnterCode -> {
                startAuth(AuthMethod.ENTER_CODE)
            }
            ManualAuthFirstEvent.Scan -> {
                startAuth(AuthMethod.SCAN)
            }
            ManualAuthFirstEvent.Reset -> {
                // Clearing navigateTo once handled keeps the same target from being acted on
                // twice.
                setUiState(getUiState().copy(navigateTo = null))
            }
        }
    }

    private fun startAuth(method: AuthMethod) {
        // Drops repeat taps; buttons stay disabled until applyAuthMethod or setLoading(true)
        // re-enables them.
        if (!getUiState().isButtonEnabled) return
        setLoading(false) // disable buttons
        // Если биометрия настроена и ещё не пройдена, сначала запрашиваем её
        if (AndroidBiometricsHelper.getInstance().isBiometricsConfigured() && !pendingBiometricCheck) {
            pendingEvent = method
            // Example: biometrics configured and no check passed yet, tapping Scan stores SCAN and
            // navigation waits for resumePendingAuth.
            biometricState.postValue(BiometricState.BIOMETRIC_STATE_NOT_PRESENTED)
        } else {
            applyAuthMethod(method)
        }
    }

    private fun applyAuthMethod(method: AuthMethod) {
        // Re-enables the buttons that startAuth disabled before setting the target.
        setLoading(true)
        val updated = when (method) {
            AuthMethod.SCAN -> getUiState().copy(navigateTo = navigator.scanAction)
            AuthMethod.ENTER_CODE -> getUiState().copy(navigateTo = navigator.enterKeyAction)
        }
        setUiState(updated)
    }

    fun resumePendingAuth() {
        pendingEvent?.let {
            applyAuthMethod(it)
        }
        // Set even when nothing was pending, marking the biometric step passed for later taps.
        pendingBiometricCheck = true
        pendingEvent = null
    }

    fun setLoading(v: Boolean){
        setUiState(getUiState().copy(isButtonEnabled = v))
    }
}
