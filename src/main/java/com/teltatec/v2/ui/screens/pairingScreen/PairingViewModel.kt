/*
 * Drives the pairing screen by turning onboarding states and user events into three
 * Compose-observed state objects: progress and navigation flags, device availability flags, and an
 * error banner. Events enter through onPairingEvent, and onboarding states are mapped by
 * handleOnBoardingState. Errors become either a failed-screen message or a timed toast.
 * Cancelling, navigating and starting pairing are handed to the shared OnBoardingViewModel, and
 * toast text is also posted to a LiveData for non-Compose observers.
 */
package com.teltatec.v2.ui.screens.pairingScreen

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.alveria.app.PingIdApplication
import com.teltatec.pingid.R
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.OnBoardingState
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.errors.GeneralErrorType
import com.teltatec.v2.network.errors.ResponseStatus
import com.teltatec.v2.network.errors.createGeneralError
import com.teltatec.v2.ui.OnBoardingViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import entercode.EnterCodeOtpState

class PairingViewModel(
    val onBoardingViewModel: OnBoardingViewModel,
    private val dataFetcher: DataFetcher
) : ViewModel() {
    /**
     * Each change replaces the whole object through copy so Compose recomposes, and only this
     * class can assign it.
     */
    var pairingState by mutableStateOf(PairingState())
        private set

    /**
     * noNetwork starts from NetworkUtils at construction; later updates come only through
     * setNoNetwork.
     */
    var utilsState by mutableStateOf(PairingUtilsState())
        private set


    var errorState by mutableStateOf(EnterCodeOtpState())
        private set

    val navigator = PairingScreenResources()

    private val mutableErrorToastMessage = MutableLiveData<String>()


    /**
     * Idle means onboarding is not running, so the screen is sent home. Empty starts the spinner
     * and clears the error text, which reopens the gate in handleErrorResponse.
     */
    private fun handleOnBoardingState(onBoardingState: OnBoardingState) {
        when (onBoardingState) {
            is OnBoardingState.Idle -> pairingState = pairingState.copy(navigateToHome = true)
            is OnBoardingState.Success -> {
                pairingState = pairingState.copy(isProgressBarActive = false)
                errorState = errorState.copy(visible = false, message = "")
            }

            is OnBoardingState.Error -> handleErrorResponse(onBoardingState.error)
            is OnBoardingState.Retry -> {
                pairingState = pairingState.copy(isProgressBarActive = false)
            }

            is OnBoardingState.Empty -> {
                pairingState = pairingState.copy(isProgressBarActive = true)
                errorState = errorState.copy(message = "")
            }
            else -> {}
        }
    }

    private fun handleErrorResponse(error: AppError) {
        // The message doubles as a gate: while an error text is shown or fading out, later errors
        // are dropped. It is cleared by Success, Empty, or 3.5 s after displayErrorToast.
        if (errorState.message.isNotEmpty()) return
        when {
            // A generic-deny server error stops the spinner and opens the failed screen. Its text
            // is the cannot_pair resource, a dash, then the server's description if the body has
            // one.
            error is AppError.ServerError<*> && error.statusCode == ResponseStatus.RESPONSE_ERR_GENERIC_DENY.code -> {
                val stringResId =
                    PingIdApplication.getInstance().resources.getString(R.string.cannot_pair)
                val errorDescription = error.responseBody?.errorDescription ?: ""
                val stableVersion = "$stringResId - $errorDescription"

                pairingState =
                    pairingState.copy(isProgressBarActive = false, displayFailedScreen = stableVersion)
            }

            else -> {
                displayErrorToast(error)
            }
        }
    }

    fun onCancelClicked() {
        onBoardingViewModel.cancelOnboarding()
    }

    /**
     * Public and unguarded: calling it directly skips the non-empty-message check in
     * handleErrorResponse.
     */
    fun displayErrorToast(error: AppError) {
        // An invalid activation code is reported to the user as an invalid QR code
        val errorToastOnBoardingError = if (
            (error is AppError.GeneralError && error.errorType == GeneralErrorType.INVALID_ACTIVATION_CODE) ||
            (error is AppError.ServerError<*> && (error.statusCode == ResponseStatus.RESPONSE_ERR_INVALID_ACTIVATION_CODE.code))
        ) {
            createGeneralError(GeneralErrorType.INVALID_QR_CODE)
        } else {
            error
        }
        val errorText =
            onBoardingViewModel.getErrorText(errorToastOnBoardingError)
        pairingState = pairingState.copy(isProgressBarActive = false)
        errorState = errorState.copy(visible = true, message = errorText)
        // postValue hands the value to the main thread, so rapid posts may collapse into the last
        // one.
        mutableErrorToastMessage.postValue(errorText)

        // Hide the error after a while, then clear its text once it is gone
        viewModelScope.launch {
            // Visibility drops at 3000 ms but the text stays 500 ms longer, so the error gate
            // stays closed for 3500 ms in total.
            delay(3000)
            pairingState = pairingState.copy(isProgressBarActive = false)
            errorState = errorState.copy(visible = false)
            delay(500)
            errorState = errorState.copy(message = "")
        }
    }


    fun clearPendingNavigation() {
        onBoardingViewModel.setScannedCode(null)
    }

    fun onPairingEvent(pairingEvent: PairingEvent) {
        when (pairingEvent) {
            is PairingEvent.DismissEvent -> {
                onBoardingViewModel.navigateFragmentById(navigator.manualPairingFragmentId)
            }

            is PairingEvent.RetryEvent -> {
                onBoardingViewModel.navigateFragmentById(navigator.scanFragmentId)
            }

            is PairingEvent.UserClickedOnWhereToFindQrCode -> {
                pairingState = pairingState.copy(isDialogVisible = pairingEvent.isNeedToShow)
            }

            is PairingEvent.OnBoardingEvent -> handleOnBoardingState(
                pairingEvent.onBoardingState
            )
        }
    }

    fun resetPairingState() {
        // A null displayFailedScreen means no failure screen is shown.
        pairingState = pairingState.copy(displayFailedScreen = null)
    }

    fun onPairingConfirmed() {
        val scannedCode = onBoardingViewModel.getScannedCode()
        // Nothing happens without a scanned code; clearing it after startPairing keeps a repeated
        // confirm from starting a second pairing.
        scannedCode?.let {
            dataFetcher.copyCurrentToTempDataCenter()
            onBoardingViewModel.startPairing(it)
            onBoardingViewModel.setScannedCode(null)
        }
    }

    @VisibleForTesting
    internal fun setTestErrorMessage() {
        // A non-empty message makes handleErrorResponse ignore the next error.
        errorState = errorState.copy(message = "errorMsg")
    }


    fun setGooglePlayServicesAvailable(available: Boolean) {
        utilsState = utilsState.copy(isGooglePlayServicesAvailable = available)
    }

    /**
     * The argument is inverted: passing true clears noNetwork.
     */
    fun setNoNetwork(connected: Boolean) {
        utilsState = utilsState.copy(noNetwork = !connected)
    }

    fun getErrorToastMessage(): LiveData<String> {
        return mutableErrorToastMessage
    }

    class PairingViewModelFactory(
        private val onBoardingViewModel: OnBoardingViewModel,
        private val dataFetcher: DataFetcher
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * modelClass is ignored; any requested type gets a PairingViewModel cast unchecked to T.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PairingViewModel(onBoardingViewModel, dataFetcher) as T
        }
    }
}
