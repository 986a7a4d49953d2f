/*
 * Turns scan screen events and onboarding or permission outcomes into new ScanState snapshots held
 * in Compose state, and also posts error text to a LiveData toast stream. The screen sends
 * ScanEvent values to onEvent, which dispatches to private handlers that each replace uiState with
 * a modified copy. Onboarding results from OnBoardingViewModel go through handleOnBoardingState
 * and handleError. A pairing denial or policy failure sets displayFailedScreen and stays until
 * hideProgress clears it. Other errors show a toast, then a delayed coroutine restarts the camera
 * after three seconds.
 */
package com.teltatec.v2.ui.screens.scanScreen

import android.graphics.Bitmap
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
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.v2.data.OnBoardingState
import com.teltatec.v2.helpers.PermissionEvent
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.errors.GeneralErrorType
import com.teltatec.v2.network.errors.ResponseStatus
import com.teltatec.v2.network.errors.createGeneralError
import com.teltatec.v2.ui.OnBoardingViewModel
import com.teltatec.v2.ui.navigation.Destination
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class ScanViewModel(private val onBoardingViewModel: OnBoardingViewModel) : ViewModel() {
    /**
     * Each change builds a new ScanState with copy, so Compose observers see every update; only
     * this class can write it.
     */
    var uiState by mutableStateOf(ScanState())
        private set

    /**
     * Holds only the network flag that onPermissionsChanged sets.
     */
    var permissionsState by mutableStateOf(ScanUtilsState())
        private set

    val barcodeState = ScanScreenResources()
    /**
     * Written with postValue, so callers can post from any thread; the screen observes it through
     * toastMessage.
     */
    private val mutableToastMessage: MutableLiveData<String> = MutableLiveData()

    fun cancelOnboarding() = onBoardingViewModel.cancelOnboarding()

    /**
     * Blanking errorMessage matters because handleError ignores new errors while a message is
     * still set; displayToast is left as it is.
     */
    fun clearError() {
        uiState = uiState.copy(
            errorMessage = "",
        )
    }

    val toastMessage: LiveData<String> = mutableToastMessage

    /**
     * Picks the title from the onboarding source; any source not listed here, such as ONBOARDING,
     * gives null.
     */
    val screenTitleRes: Int?
        get() = when (onBoardingViewModel.getOnboardingSource()) {

            Destination.MFA_ORG -> R.string.add_organization
            Destination.MENU_PAIR_AUTHENTICATION -> R.string.menu_pair_authentication
            Destination.HOME,
            Destination.PLUS_SCAN,
            Destination.EXTERNAL,
                -> R.string.scan_qr_code

            Destination.VERIFY -> R.string.menu_start_verification
            Destination.SHARE_CREDENTIALS -> R.string.menu_share_your_info
            else -> null
        }

    /**
     * Drops the scanned code held in the shared onboarding view model.
     */
    fun onActionClick() {
        onBoardingViewModel.setScannedCode(null)
    }

    /**
     * Resolves the string through the application instance, so it does not need an Activity
     * context.
     */
    fun showErrorRes(resId: Int) {
        val errorMessage = PingIdApplication.getInstance().getString(resId)
        showError(errorMessage)
    }

    /**
     * Stops the progress bar and shows the toast at once. The delayed block later hides the toast
     * and restarts the camera but keeps errorMessage, so handleError stays blocked until something
     * clears it.
     */
    fun showError(errorMsg: String) {
        Timber.i("onError toast: $errorMsg")
        uiState = uiState.copy(
            isProgressBarActive = false,
            errorMessage = errorMsg,
            displayToast = true
        )
        mutableToastMessage.postValue(errorMsg)

        // Runs in viewModelScope, so it is cancelled if the ViewModel is cleared; it copies
        // whatever uiState holds after the delay, not the snapshot taken here.
        viewModelScope.launch {
            delay(3000)
            uiState = uiState.copy(
                displayToast = false,
                shouldStartCamera = true,
                bitmap = null,
            )
        }
    }

    /**
     * Single entry point for screen events; the when has no else branch, so a new ScanEvent
     * subtype must be handled here.
     */
    fun onEvent(event: ScanEvent) {
        Timber.i("onEvent: $event")
        when (event) {
            ScanEvent.Start -> onStart()
            is ScanEvent.OnBoardingEvent -> onBoardingEvent(event.onBoardingState)
            is ScanEvent.BarcodeImageCaptured -> barcodeImageCaptured(event.cameraImage)
            ScanEvent.Refresh -> onRefresh()
            ScanEvent.Reset -> onReset()
            ScanEvent.Clear -> onClear()
            is ScanEvent.OnPermissionsEvent -> onPermissionsEvent(event.permissionsEvent)
        }
    }

    /**
     * Runs after the property initializers, so uiState already holds a default ScanState. The
     * button is visible only for the five sources listed; HOME, for example, gives false.
     */
    init {
        uiState = uiState.copy(
            isBtnVisible = onBoardingViewModel.getOnboardingSource() == Destination.ONBOARDING
                    || onBoardingViewModel.getOnboardingSource() == Destination.MFA_ORG
                    || onBoardingViewModel.getOnboardingSource() == Destination.PLUS_SCAN
                    || onBoardingViewModel.getOnboardingSource() == Destination.EXTERNAL
                    || onBoardingViewModel.getOnboardingSource() == Destination.MENU_PAIR_AUTHENTICATION
        )
    }

    private fun onStart() {
        uiState = uiState.copy(
            enableClicked = true,
            isProgressBarActive = false
        )
    }

    /**
     * to restart the scanner after device cannot pair error
     */
    fun hideProgress() {
        // Restarts scanning and removes the failure set by handleError for a denied pairing or a
        // failed policy requirement.
        uiState = uiState.copy(
            shouldStartCamera = true,
            displayFailedScreen = null,
        )
    }

    /**
     * Only toggles the progress bar; the camera and error fields are unchanged.
     */
    fun setLoading(status: Boolean) {
        uiState = uiState.copy(
            isProgressBarActive = status,
        )
    }

    /**
     * clears pending navigation and progress state
     */
    private fun onReset() {
        // Clearing navigateTo stops the screen from navigating again after a navigation it has
        // already handled.
        uiState = uiState.copy(
            navigateTo = null,
            enableClicked = false,
            isProgressBarActive = false
        )
    }

    /**
     * Requests navigation to the manual pairing destination from ScanScreenResources.
     */
    private fun onRefresh() {
        uiState = uiState.copy(
            navigateTo = barcodeState.manualPairingFragmentId,
            enableClicked = false,
        )
    }

    /**
     * disables barcode analyser
     */
    private fun onClear() {
        // Leaves the bitmap and error fields as they are; only the camera flag changes.
        uiState = uiState.copy(
            shouldStartCamera = false,
        )
    }

    private fun handleOnBoardingState(state: OnBoardingState) {

        Timber.i("onBoardingEvent: ${state::class.java.simpleName}")
        // Maps onboarding results to the UI. Idle means the flow finished and asks for navigation
        // home; states not listed fall into the empty else branch and are ignored.
        when (state) {
            OnBoardingState.Success -> {
                uiState = uiState.copy(
                    errorMessage = "",
                    displayToast = false,
                    bitmap = null,
                )
            }

            is OnBoardingState.Error -> handleError(state.error)
            OnBoardingState.Idle -> {
                uiState = uiState.copy(
                    navigateToHome = true,
                    isProgressBarActive = false
                )
            }

            // Empty means work is in progress; clearing errorMessage here lets the next error be
            // shown.
            OnBoardingState.Empty -> {
                uiState = uiState.copy(
                    isProgressBarActive = true,
                    errorMessage = ""
                )
            }

            // Restarts the camera and discards the last captured frame so a new scan can start.
            OnBoardingState.Retry -> {
                uiState = uiState.copy(
                    isProgressBarActive = false,
                    shouldStartCamera = true,
                    bitmap = null,
                )
            }
            else -> {}
        }
    }

    private fun onBoardingEvent(onBoardingState: OnBoardingState) {
        handleOnBoardingState(onBoardingState)
    }

    private fun onPermissionsEvent(permissionsEvent: PermissionEvent) {
        handlePermissions(permissionsEvent)
    }

    /**
     * A null image clears any stored bitmap.
     */
    private fun barcodeImageCaptured(cameraImage: Bitmap?) {
        uiState = uiState.copy(
            bitmap = cameraImage,
        )
    }

    /**
     * Shows only one error at a time. While errorMessage is non-empty, later errors are dropped
     * until the message is cleared.
     */
    private fun handleError(error: AppError) {
        if (uiState.errorMessage.orEmpty().isNotEmpty()) {
            return
        }

        val rootErrorValueToCheck = error
        // A generic-deny server error goes to the failure screen, not a toast. A missing
        // description still leaves the separator, as in "<cannot pair text> - ".
        if (error is AppError.ServerError<*>) {
            if (error.statusCode == ResponseStatus.RESPONSE_ERR_GENERIC_DENY.code) {
                val errorMessageString =
                    PingIdApplication.getInstance().resources.getString(R.string.cannot_pair)
                val errorDescription =
                    error.responseBody?.errorDescription ?: ""
                val errorMessage = "$errorMessageString - $errorDescription"

                uiState = uiState.copy(
                    isProgressBarActive = false,
                    shouldStartCamera = true,
                    bitmap = null,
                    displayFailedScreen = errorMessage,
                )

                return
            }
        }

        // A failed policy requirement from the SDK is also shown on the failure screen, with the
        // SDK message appended.
        if (error is AppError.SdkError) {
            if (error.errorCode == PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS.errorCode) {
                val errorMessageString =
                    PingIdApplication.getInstance().resources.getString(R.string.cannot_pair)
                val errorMessage = "$errorMessageString - ${error.message}"
                uiState = uiState.copy(
                    isProgressBarActive = false,
                    shouldStartCamera = true,
                    bitmap = null,
                    displayFailedScreen = errorMessage
                )

                return
            }
        }

        // Both forms of invalid activation code, the general one and the server one, become
        // INVALID_QR_CODE before the text lookup; any other error is used unchanged.
        if ((error is AppError.GeneralError && error.errorType == GeneralErrorType.INVALID_ACTIVATION_CODE) || (error is AppError.ServerError<*> && error.statusCode == ResponseStatus.RESPONSE_ERR_INVALID_ACTIVATION_CODE.code)) {
            createGeneralError(GeneralErrorType.INVALID_QR_CODE)
        } else {
            rootErrorValueToCheck
        }.let { specialError ->
            val errorMessage = onBoardingViewModel.getErrorText(specialError)

            uiState = uiState.copy(
                isProgressBarActive = false,
                errorMessage = errorMessage ,
                displayToast = true,
            )

            mutableToastMessage.postValue(errorMessage)

            // Unlike showError, this reset also clears errorMessage, so the next error is no
            // longer blocked.
            viewModelScope.launch {
                delay(3000)

                uiState = uiState.copy(
                    isProgressBarActive = false,
                    errorMessage = "",
                    displayToast = false,
                    shouldStartCamera = true,
                    bitmap = null,
                )
            }
        }
    }

    private fun handlePermissions(event: PermissionEvent) {
        // Granted turns the camera on, and a launched permission request clears the error. Every
        // other listed event marks the camera as disabled. enableClicked is reset in all cases.
        uiState = when (event) {

            PermissionEvent.Granted -> {
                uiState.copy(
                    isCameraDisabled = false,
                    enableClicked = false,
                )
            }

            is PermissionEvent.OnRequestPermissionLaunch -> {
                uiState.copy(
                    enableClicked = false,
                    errorMessage = ""
                )
            }

            PermissionEvent.Dismissed, is PermissionEvent.OnRequestPermissionRationale,
            PermissionEvent.NotRequired, PermissionEvent.BackgroundRequestConfirmed -> {
                uiState.copy(
                    isCameraDisabled = true,
                    enableClicked = false,
                )
            }
        }
    }

    fun onPermissionsChanged(isEnabled: Boolean) {
        // The flag is inverted: isEnabled false sets noNetwork true.
        permissionsState = permissionsState.copy(
            noNetwork = !isEnabled,
        )
    }

    /**
     * Passes the given OnBoardingViewModel into each new ScanViewModel, so the scan screen shares
     * onboarding state with its caller.
     */
    class ScanViewModelFactory(private val onBoardingViewModel: OnBoardingViewModel) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ScanViewModel(onBoardingViewModel) as T
        }
    }
}
