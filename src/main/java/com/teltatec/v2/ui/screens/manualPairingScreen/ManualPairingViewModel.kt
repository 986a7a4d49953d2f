/*
 * Drives the manual pairing-key screen: typed text arrives through onEvent or onManualCodeChanged,
 * is normalized by ManualPairingInputRules and stored in a Compose-observed ManualPairingState. A
 * dismiss event submits the stored code, either as a PingOne key or as a regular pairing through
 * OnBoardingViewModel. Onboarding progress comes back as an OnBoardingEvent and is mapped to
 * progress, navigation, failure-screen or timed toast state. Connectivity and Play services flags
 * live in a separate utils state.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.alveria.app.PingIdApplication
import com.teltatec.pingid.R
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.OnBoardingState
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.errors.ResponseStatus
import com.teltatec.v2.ui.OnBoardingViewModel
import com.teltatec.v2.ui.navigation.Destination
import com.teltatec.v2.utils.PingOnePairingKeyValidator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class ManualPairingViewModel(
    private val onBoardingViewModel: OnBoardingViewModel,
    private val dataFetcher: DataFetcher
) : ViewModel() {
    val pairingHelper = ManualPairingUiModel()

    private val stateHolder = mutableStateOf(ManualPairingState())

    /**
     * Read-only view of stateHolder; every write goes through setState, so Compose readers see
     * each replacement.
     */
    val state by stateHolder

    private val utilsStateHolder = mutableStateOf(ManualPairingUtilsState())

    val utilsState by utilsStateHolder

    /**
     * Null for any onboarding source not listed, so callers must handle a missing title.
     */
    val titleResource: Int?
        get() {
            return when (onBoardingViewModel.getOnboardingSource()) {
                Destination.MFA_ORG -> {
                    R.string.add_organization
                }

                Destination.MENU_PAIR_AUTHENTICATION -> {
                    R.string.menu_pair_authentication
                }

                Destination.HOME -> {
                    R.string.enter_pairing_key
                }

                Destination.PLUS_SCAN, Destination.PLUS_MANUAL -> {
                    R.string.forge_rock_add_account
                }

                else -> {
                    null
                }
            }
        }

    /**
     * Ignores modelClass and always builds ManualPairingViewModel, so it must only be requested
     * for that class.
     */
    class Factory(
        private val onBoardingViewModel: OnBoardingViewModel,
        private val dataFetcher: DataFetcher
    ) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ManualPairingViewModel(onBoardingViewModel, dataFetcher) as T
        }
    }

    fun navigateBack() {
        onBoardingViewModel.cancelOnboarding()
    }

    fun requestKeyboardClose() {
        setState(state.copy(closeKeyboard = true))
    }

    /**
     * Shows the error, disables the button and stops progress; the launched coroutine later hides
     * the toast and restores the button.
     */
    private fun displayErrorToast(error: AppError) {
        setState(
            state.copy(
                isButtonActive = false,
                isProgressBarActive = false,
                isErrorActive = true,
                errorMessage = onBoardingViewModel.getErrorText(error),
                displayToast = true
            )
        )
        // Timeline: the toast shows at 0 ms and hides at 3000 ms; at 3500 ms the button is
        // recomputed from the current text and the message is cleared. isErrorActive stays true
        // until the text changes, and the coroutine is cancelled along with viewModelScope.
        viewModelScope.launch {
            delay(3000)
            setState(state.copy(displayToast = false))
            delay(500)
            // blocked is false because displayToast was just reset, which matches what
            // onManualCodeChanged would compute at this point.
            setState(
                state.copy(
                    isButtonActive = ManualPairingInputRules.isComplete(
                        manualCode = state.manualPairingText,
                        blocked = false
                    ), errorMessage = ""
                )
            )
        }
    }

    private fun handleOnBoardingState(onBoardingState: OnBoardingState) {
        when (onBoardingState) {
            // Idle only raises navigateToHome; no method here resets it.
            OnBoardingState.Idle -> {
                setState(state.copy(navigateToHome = true))
            }

            OnBoardingState.Success -> {
                // Success and Retry both reset to defaults, which clears the typed code.
                setState(ManualPairingState())
            }

            is OnBoardingState.Error -> {
                handleError(onBoardingState.error)
            }

            // Empty marks a request in flight: progress is shown, the button is disabled and any
            // earlier error is cleared.
            OnBoardingState.Empty -> {
                setState(
                    state.copy(
                        isButtonActive = false,
                        isProgressBarActive = true,
                        isErrorActive = false,
                        errorMessage = ""
                    )
                )
            }

            OnBoardingState.Retry -> {
                setState(ManualPairingState())
            }

            else -> {
                // Nothing for those
            }
        }
    }

    /**
     * The filter runs again and returns the same value for text already stored by
     * onManualCodeChanged. A key that passes PingOnePairingKeyValidator goes to handlePingOneQr;
     * any other key first copies the current data center to temp, then starts a regular pairing.
     */
    private fun onPairRequested(rawCode: String) {
        val normalizedCode = ManualPairingInputRules.filterAndTruncate(rawCode)
        Timber.d("ManualPairingViewModel - onPairRequested - raw length: ${rawCode.length}, normalized length: ${normalizedCode.length}")
        if (PingOnePairingKeyValidator.isValidPairingKey(normalizedCode)) {
            onBoardingViewModel.handlePingOneQr(normalizedCode)
        } else {
            dataFetcher.copyCurrentToTempDataCenter()
            onBoardingViewModel.startPairing(normalizedCode)
        }
    }

    private fun setState(newState: ManualPairingState) {
        stateHolder.value = newState
    }

    private fun setUtilsState(newState: ManualPairingUtilsState) {
        utilsStateHolder.value = newState
    }

    /**
     * A ServerError whose status equals the RESPONSE_ERR_GENERIC_DENY code switches to the failure
     * screen. Its text is cannot_pair plus the server's errorDescription, with an empty suffix if
     * that is absent. Every other error takes the toast path.
     */
    fun handleError(error: AppError) {
        if (error is AppError.ServerError<*>) {
            if (error.statusCode == ResponseStatus.RESPONSE_ERR_GENERIC_DENY.code) {
                val errorText = PingIdApplication.getInstance().resources.getString(R.string.cannot_pair) + " - ${error.responseBody?.errorDescription ?: ""}"
                setState(
                    state.copy(
                        isButtonActive = false,
                        isProgressBarActive = false,
                        displayFailedScreen = errorText
                    )
                )
                return
            }
        }
        displayErrorToast(error)
    }


    /**
     * DismissEvent submits the currently stored text, not anything carried by the event.
     */
    fun onEvent(event: PairingEvent) {
        when (event) {
            is PairingEvent.ManualCode -> {
                onManualCodeChanged(event.manualCode)
            }

            PairingEvent.DismissEvent -> {
                onPairRequested(state.manualPairingText)
            }

            is PairingEvent.OnBoardingEvent -> {
                handleOnBoardingState(event.onBoardingState)
            }
        }
    }

    /**
     * While a toast is showing, displayToast blocks the button even for a complete code, and the
     * toast coroutine re-enables it later. Editing also clears the progress and error flags.
     */
    fun onManualCodeChanged(manualCode: String) {
        val normalizedCode = ManualPairingInputRules.normalize(manualCode)
        setState(
            state.copy(
                manualPairingText = normalizedCode,
                isButtonActive = ManualPairingInputRules.isComplete(
                    manualCode = normalizedCode,
                    blocked = state.displayToast
                ),
                isProgressBarActive = false,
                isErrorActive = false
            )
        )
    }

    /**
     * Recomputes the button from the stored text while ignoring any toast, and clears
     * displayFailedScreen.
     */
    fun updateButtonActive() {
        setState(
            state.copy(
                isButtonActive = ManualPairingInputRules.isComplete(
                    manualCode = state.manualPairingText,
                    blocked = false
                ), displayFailedScreen = null
            )
        )
    }

    fun setGooglePlayServicesAvailable(isAvailable: Boolean) {
        Timber.d("setGooglePlayServicesAvailable - isAvailable $isAvailable")
        setUtilsState(utilsState.copy(isGooglePlayServicesAvailable = isAvailable))

    }

    /**
     * Stores the inverse, so isConnected false sets noNetwork true.
     */
    fun updateNetworkConnectionState(isConnected: Boolean) {
        Timber.d("updateNetworkConnectionState - isConnected $isConnected")
        setUtilsState(utilsState.copy(noNetwork = !isConnected))
    }
}
