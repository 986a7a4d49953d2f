/*
 * Coordinates device onboarding by classifying a scanned code and sending it down one of four
 * paths: activation pairing through OnBoardingRepository, PingOne pairing through a lazily fetched
 * wrapper, BraleDex pairing through frSdkWrapper on the IO dispatcher, or Wallet initialization
 * whose status flow is collected here. Fragments see the results through LiveData fields, plus a
 * buffered channel for navigation ids. Repository state changes and most local changes pass
 * through updateOnBoardingState, which adds side effects: unregistering on Error or Finished,
 * caching user prefs on Idle, and retrying without push on Finished. The stored codes, _authType,
 * the two job handles and the onboarding source are shared mutable state read across calls.
 * setOnboardingSource should come before verifyQrCode because the source decides how the code is
 * classified.
 */
package com.teltatec.v2.ui

import app.accounts.AccountType
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alveria.access.PreferenceManager
import com.alveria.communication.RequestQueue
import com.alveria.util.AppUtils
import com.alveria.util.IoUtils
import com.alveria.util.SecurityUtil
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper
import com.teltatec.v2.barcode.MultiQrCodeManager
import com.teltatec.v2.barcode.QrCodeResult
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.OnBoardingState
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.di.SettingsModelEntryPoint
import com.teltatec.v2.firebase.PairingFirebaseRegistration
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.network.errors.GeneralErrorType
import com.teltatec.v2.network.errors.PingPairingException
import com.teltatec.v2.network.errors.createGeneralError
import com.teltatec.v2.network.errors.messageFor
import com.teltatec.v2.pincode.PinCodeAction
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.repositories.OnBoardingRepository
import com.teltatec.v2.ui.navigation.Destination
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.AuthType
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.NetworkUtils
import com.teltatec.v2.utils.QrCodeParser
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import com.teltatec.v2.di.PingOneWrapperEntryPoint
import pairing.PairingResult
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import org.braledex.android.auth.exception.MechanismCreationException
import timber.log.Timber
import wallet.WalletState

/**
 * ViewModel responsible for coordinating onboarding flows across the supported SDK variants
 * (PingID, PingOne, BraleDex, Wallet).
 *
 * This includes:
 * - QR-code parsing and routing (PingOne / Wallet / BraleDex / Activation / Verify / Manual auth)
 * - Pairing orchestration depending on the detected QR code type
 * - Wallet SDK QR initialization
 * - Push-notification registration / unregistration during onboarding
 * - Error handling across different SDKs
 * - State emission via LiveData for Fragments
 *
 * ### QR code routing
 * `verifyQrCode()` routes a scanned code to the matching handler:
 * - `handleWalletQr()` — Wallet QR sub-flow
 * - `handlePingOneQr()` — PingOne QR sub-flow
 * - `handleQrBarcode()` — BraleDex QR sub-flow
 * - `startPairing()` — activation code pairing
 *
 * ### PIN / Biometric
 * - `proceedAfterPinCheck()`
 * - `handleBiometricResult()`
 */
@HiltViewModel
class OnBoardingViewModel @Inject constructor(
    @ApplicationContext
    private val appContext: Context,
    private val preferenceManager: PreferenceManager,
    private val dataFetcher: DataFetcher,
    private val globalPrefsHelper: GlobalPrefsHelper,
    private val walletSDKWrapper: WalletSDKWrapper,
    private val frSdkWrapper: BraleDexSDKWrapper,
    private val onBoardingRepository: OnBoardingRepository,
    private val pairingFirebaseRegistration: PairingFirebaseRegistration,
    private val pinCodeConfigHandler: PinCodeConfigHandler
) : ViewModel() {

    //region private properties
    private val pingOneWrapper by lazy {
        // Resolved through a Hilt entry point on first access, so the lookup only happens once a
        // PingOne code is handled.
        EntryPointAccessors.fromApplication(
            appContext,
            PingOneWrapperEntryPoint::class.java
        ).getPingOneWrapper()
    }

    /**
     * Fetched on first use; only handlePairingSuccess reads it, to reload settings after a PingOne
     * pairing.
     */
    private val settingsModel by lazy {
        EntryPointAccessors.fromApplication(
            appContext,
            SettingsModelEntryPoint::class.java
        ).getSettingsModel()
    }

    // used to provide messages to user
    private val _messageToUser = MutableLiveData<String?>()

    /**
     * Non-null while a Wallet status collector is running. It acts as the re-entry guard in
     * observeWalletState and as a blocker in cancelOnboarding. It is reset to null when a terminal
     * wallet state arrives or in onCleared.
     */
    private var _walletMessageJob: Job? = null;
    /**
     * Replaced on every handleQrCodeBraleDex call, after the previous job is cancelled. It is set
     * to null only in onCleared, so once a BraleDex pairing has been launched, cancelOnboarding
     * returns early for the life of this ViewModel.
     */
    private var _braleDexJob: Job? = null
    /**
     * Barcode passed to the latest handleWalletQr call. It is posted to _shouldSkip when the
     * wallet reports InitializedState, or an empty string is posted if it was null.
     */
    private var _walletBarcodeValue: String? = null
    // activation code of the current pairing, used to retry pairing without push
    private var _activationCode: String? = null

    /**
     * Snapshot of the repository's pairing state, taken by loadConfigs or setConfigsData.
     * disconnectConfigs hands it back to the repository.
     */
    private var _configsData: LocationConfigsStateChanges? = null

    // used to access the data outside the view model
    private val _onBoardingStates: MediatorLiveData<OnBoardingState> =
        MediatorLiveData<OnBoardingState>().apply {
            // Repository states are routed through updateOnBoardingState so they get the same side
            // effects as local transitions. As with any MediatorLiveData source, they are only
            // received while the mediator has an active observer. Values posted straight to
            // _onBoardingStates skip this callback and its side effects.
            addSource(onBoardingRepository.getStateLiveData()) { onBoardingState: OnBoardingState ->
                updateOnBoardingState(onBoardingState)
            }
        }

    /**
     * This is the repository's own LiveData instance, not a copy, so values posted here reach
     * every observer of the repository's create-device data.
     */
    private val _pinRequiredState: MutableLiveData<Boolean> = onBoardingRepository.getCreateDeviceLiveData()

    private val _pairingSuccessful = MutableLiveData<Boolean>()

    /**
     * This field and the three code fields below are each set by their own setter. isIdle reports
     * true only when all four are null.
     */
    private var _scannedCode: String? = null

    private var _braleDexCode: String? = null

    private val _completedEvent = MutableLiveData<Unit>()

    private var _walletCode: String? = null

    private var _fidoCode: String? = null

    private var _authType: AuthType? = null

    /**
     * Captured in handlePingOneQr before pairing starts. It is true when PingOne was not yet
     * paired, and is read back by shouldRegisterPush.
     */
    private var _pingOneRegisterNeeded: Boolean = false

    private val _offlineMessage = MutableLiveData<Int>()

    private var _braleDexQrCode: String? = null

    /**
     * Passed to MultiQrCodeManager when classifying codes, and used by
     * navigateBackFromManualPairing to pick home versus back.
     */
    private var _onBoardingSource = Destination.ONBOARDING

    private val _navigateHome = MutableLiveData<Unit>()
    /**
     * Carries either the wallet barcode (or an empty string) after wallet initialization, or the
     * literal "share" when a presentation starts.
     */
    private val _shouldSkip = MutableLiveData<String>()
    private val _navigateNext = MutableLiveData<Unit>()
    private val _navigateBack = MutableLiveData<Unit>()

    /**
     * Buffered, so send in navigateFragmentById only suspends once the buffer is full. Unlike
     * LiveData, each id is delivered once and not replayed to new observers.
     */
    private val _navigationFlow = Channel<Int>(Channel.BUFFERED)

    private val _showWalletLoading = MutableLiveData<Unit>()
    private val _askForBiometricEvent = MutableLiveData<Boolean>()
    private val _braleDexLoading = MutableLiveData<Boolean>()
    private val _showLoader = MutableLiveData<Boolean>()

    private val _refreshEvent = MutableLiveData<Unit>()

    private val _pushState = MutableLiveData<Boolean>()
    //endregion

    //region private methods
    /**
     * Removes the push registration and local data when neither PingID nor PingOne is paired.
     */
    private fun unregisterGcm() {

       // Proceeds only when PingID is not activated and PingOne is not paired. A Wallet pairing
       // keeps the push registration alive, but does not stop the clearing below.
       if (!dataFetcher.isActivated && !globalPrefsHelper.isPingOnePaired) {
            // don't unregister if any of the other apps is paired

            val isWalletPaired = globalPrefsHelper.isWalletPaired

            // Only the Firebase unregister depends on Wallet. The preference clearing and both
            // deletions below run whenever the outer condition holds.
            if (!isWalletPaired) {
                Timber.i("unregister GCM - both Wallet and PingID are not paired")
                pairingFirebaseRegistration.unregister()
            }

            preferenceManager.clearAll(false)
            IoUtils.deleteRecursively(appContext.filesDir, "alveria.0.acl")
            IoUtils.deleteRecursively(appContext.cacheDir, null)
        }

    }

    /**
     * This function is to collect all processes during initiation of Wallet
     */
    private fun observeWalletState() {
        // Prevents a second collector. A repeated handleWalletQr while a job is alive
        // re-initializes the SDK but reuses the existing collector.
        if (_walletMessageJob != null) {
            Timber.v("observeWalletState - walletMessageJob is not null.")
            return
        }

        // Launched in viewModelScope, so collection also stops when the ViewModel is cleared.
        // Terminal states below cancel the job themselves.
        _walletMessageJob = viewModelScope.launch {
            walletSDKWrapper.getStatusFlow().collect {
                Timber.v("messageFlow: %s", it)

                // Only the error, initialized and presentation-start branches cancel the
                // collector. Idle, Loading and presentation success leave it running.
                when (it) {
                    is WalletState.ErrorState -> {
                        val errorText = it.errorText

                        // In this case a refresh is requested and wallet data is wiped.
                        // return@collect skips the rest of this element's handling, so the loader,
                        // job and session are left as they are while collection continues.
                        if (errorText == "WALLET_BIOMETRIC_ERROR_NONE_ENROLLED") {
                            postRefreshEvent()

                            walletSDKWrapper.clearWalletData()

                            return@collect
                        }

                        val vcResponse = errorText

                        // A toast-style error with text is shown verbatim as a CustomError. Any
                        // other error, or one with no text, becomes the generic
                        // invalid-activation-code error.
                        if (vcResponse != null && it.isToast) {
                            _onBoardingStates.postValue(
                                OnBoardingState.Error(
                                    AppError.CustomError(vcResponse)
                                )
                            )

                        } else {
                            _onBoardingStates.postValue(
                                OnBoardingState.Error(
                                    createGeneralError(
                                        GeneralErrorType.INVALID_ACTIVATION_CODE
                                    )
                                )
                            )
                        }

                        Timber.d("verifyQrCode - QrCodeWallet - Wallet QR code - CredentialsState.Error: $errorText")

                        // Cancellation is cooperative, so the rest of this branch still runs.
                        // Clearing the field lets a later observeWalletState start a fresh
                        // collector.
                        _walletMessageJob?.cancel()
                        _walletMessageJob = null

                        _showLoader.postValue(false)

                        walletSDKWrapper.resetSession()

                        // When a code set through setBraleDexCode is pending, the raw error text
                        // is also sent to the user and that code is dropped.
                        if (_braleDexCode != null) {
                            _messageToUser.postValue(errorText)

                            _braleDexCode = null
                        }
                    }

                    is WalletState.IdleState -> {
                        // Idle only hides the loader and keeps collecting.
                        _showLoader.postValue(false)
                    }

                    is WalletState.InitializedState -> {
                        // Posted directly rather than through updateOnBoardingState, so the
                        // offline-mode reset and user-pref caching done for Idle do not happen
                        // here.
                        _onBoardingStates.postValue(OnBoardingState.Idle)

                        _showLoader.postValue(false)

                        // If handleWalletQr was called with a null barcode, observers receive an
                        // empty string here.
                        _shouldSkip.postValue(_walletBarcodeValue ?: "")

                        _walletMessageJob?.cancel()
                        _walletMessageJob = null
                    }

                    WalletState.LoadingState -> {
                        // Empty is the state isPairingInProgress treats as "in progress".
                        _onBoardingStates.postValue(OnBoardingState.Empty)

                        _showLoader.postValue(true)
                    }

                    is WalletState.PresentationState.PresentationErrorState -> {
                        _showLoader.postValue(false)

                        // Presentation errors always use the generic activation-code error,
                        // regardless of the error's own content.
                        _onBoardingStates.postValue(
                            OnBoardingState.Error(
                                createGeneralError(
                                    GeneralErrorType.INVALID_ACTIVATION_CODE
                                )
                            )
                        )

                        Timber.d("verifyQrCode - QrCodeWallet - Wallet QR code - CredentialsState.ShareCredsState.Error: barcodeValue is null.")

                        _walletMessageJob?.cancel()
                        _walletMessageJob = null

                        walletSDKWrapper.resetSession()
                    }

                    is WalletState.PresentationState.PresentationStartState -> {
                        _showLoader.postValue(false)

                        // "share" lets observers of _shouldSkip tell a presentation start apart
                        // from an initialization, which posts a barcode value.
                        _shouldSkip.postValue("share")

                        _walletMessageJob?.cancel()
                        _walletMessageJob = null
                    }

                    is WalletState.PresentationState.PresentationSuccessState -> {
                        // Hides the loader without cancelling the collector.
                        _showLoader.postValue(false)
                    }
                }
            }
        }
    }

    /**
     * On a device that is not yet activated, every call stores a new random fingerprint. On an
     * activated device the stored one is kept, so false is returned only when an activated device
     * has no stored fingerprint.
     */
    private fun validateActivationCode(barcodeValue: String): Boolean {
        if (!dataFetcher.isActivated) {
            val deviceFP = SecurityUtil.generateRandomToken()
            dataFetcher.deviceFingerPrint = deviceFP
        }

        if (dataFetcher.deviceFingerPrint == null) {
            Timber.d("Activation code is invalid because deviceFP is null.")

            return false
        } else {
            return true
        }
    }

    /**
     * Going through updateOnBoardingState with Idle clears offline mode and caches user prefs for
     * the current _authType.
     */
    private fun onPingOneSucceeded() {
        _showLoader.postValue(false)

        Timber.i("PingOne pairing succeeded")

        updateOnBoardingState(OnBoardingState.Idle)
    }

    private fun showAlreadyPairedError() {
        Timber.d("PingOne pairing failed - Auth is already paired")

        // Posted directly, so the unregisterGcm that updateOnBoardingState runs for Error is not
        // triggered here.
        _onBoardingStates.postValue(
            OnBoardingState.Error(AppError.CustomError(appContext.getString(R.string.action_cant_be_completed)))
        )
    }

    /**
     * A PingPairingException keeps its code. Any other throwable becomes an SdkError with its
     * message only, and a null message falls back to the internal_client_error string. The Error
     * passes through updateOnBoardingState, so unregisterGcm runs.
     */
    private fun handlePairingError(error: Throwable) {
        Timber.e(error, "PingOne pairing failed")

        updateOnBoardingState(
            OnBoardingState.Error(
                if (error is PingPairingException) {
                    AppError.SdkError(
                        error.message ?: appContext.getString(R.string.internal_client_error),
                        error.code
                    )
                } else {
                    val message = error.message ?: appContext.getString(R.string.internal_client_error)

                    AppError.SdkError(message)
                }
            )
        )
    }

    /**
     * Settings are reloaded before the lock action is read. When a PIN must be created, the state
     * stays Empty and the PIN screen is requested; otherwise the state becomes Idle.
     */
    private suspend fun handlePairingSuccess() {
        settingsModel.reloadSettings()

        if (pinCodeConfigHandler.getLockAction() == PinCodeAction.CREATE) {
            _pinRequiredState.postValue(true)
        } else {
            onPingOneSucceeded()
        }
    }

    /**
     * Uses setValue, so it must run on the main thread. Callers inside viewModelScope coroutines
     * meet this because that scope uses the main dispatcher unless switched.
     */
    private fun updateOnBoardingState(onBoardingState: OnBoardingState) {
        Timber.i("update OnBoardingState - $onBoardingState")

        when (onBoardingState) {
            is OnBoardingState.Error -> {
                unregisterGcm()
            }
            OnBoardingState.Idle -> {
                SharedCacheData.isOfflineMode = false

                SharedCacheData.setUserPrefs(_authType)
            }
            OnBoardingState.Finished -> {
                unregisterGcm()

                // Example: Finished arrives while code X is stored. unregisterGcm runs, Finished
                // is published, and startPairing(X, false) runs. That call sees Finished, which is
                // neither reset nor Empty, so it proceeds, sets Empty, stores X again and calls
                // the repository with push off. The early return prevents the final assignment
                // from overwriting Empty.
                _activationCode?.let { activationCode ->
                    // retry the pending pairing without push
                    Timber.i("Push not received in time. start onboarding without GCM")
                    _onBoardingStates.value = onBoardingState
                    startPairing(activationCode, shouldRegisterToPush = false)
                    return
                }
            }
            else -> {}
        }

        _onBoardingStates.value = onBoardingState
    }

    /**
     * Error, Retry and Idle become Success, which passes updateOnBoardingState without side
     * effects. Empty, Loading, Finished, Success and the initial null value are left unchanged.
     */
    private fun resetOnBoardingState() {
        val currentState = _onBoardingStates.value

        when (currentState) {
            is OnBoardingState.Error, is OnBoardingState.Retry, is OnBoardingState.Idle -> {
                updateOnBoardingState(OnBoardingState.Success)
            }
            else -> {
            }
        }
    }

    /**
     * Map a PairingResult.Failure to user-facing error text.
     */
    private fun buildErrorMessage(error: PairingResult.Failure): String {
        // The failure's exception message is matched against the known push-error messages. A
        // match yields the two-line notifications text; anything else yields the invalid-QR text.
        return if (PushErrorMessages.errorMessages.contains(error.error.message))
            "${appContext.getString(R.string.notifications_disabled)}\n${appContext.getString(R.string.enable_notifications)}"
        else appContext.getString(R.string.qr_activation_invalid)
    }

    private fun postRefreshEvent() {
        _refreshEvent.postValue(Unit)
    }
    //endregion

    //region public methods
    /**
     * Processes BraleDex QR codes by launching pairing and handling all outcomes.
     *
     * State transitions:
     * • Success → navigate home
     * • Failure → Emit OnBoardingState.Error
     * • Invalid input → log error and exit
     */
    fun handleQrCodeBraleDex() {
        // Requires handleQrBarcode to have stored a code first. After a failed pairing the code is
        // cleared, so calling this again aborts until a new code is set.
        val qrCode = _braleDexQrCode
        if (qrCode.isNullOrBlank()) {
            Timber.wtf("handleQrCodeBraleDex called with no QR code; aborting.")
            return
        }
        Timber.i("handleQrCodeBraleDex: launching pairing")
        // Cancel any existing braleDex job
        _braleDexJob?.cancel()
        // The coroutine starts on the main dispatcher; only the SDK work below moves to IO.
        _braleDexJob = viewModelScope.launch {
            _showLoader.postValue(true)
            Timber.v("Loader shown")
            // Run pairing logic off the main thread
            val result = try {
                withContext(Dispatchers.IO) {
                    // SDES flags are set before first activation, as in the Wallet and activation
                    // flows.
                    if (!dataFetcher.isActivated) {
                        preferenceManager.setSdesFlags()
                    }
                    // Routing is by URI scheme. A string without a scheme parses to a null scheme
                    // and takes the else branch, creating the account without restarting the
                    // client.
                    when(Uri.parse(qrCode).scheme) {
                        "pushauth" -> {
                            // A pushauth code reaches the SDK only when GCM is available and the
                            // push-disabled-by-default flag is set. Otherwise a Failure is built
                            // locally without calling the SDK.
                            if (!AppInfo.isGcmAvailable || !globalPrefsHelper.isPushDisabledByDefault) {
                                PairingResult.Failure(
                                    MechanismCreationException("Cannot add Push mechanisms. because the user disabled the push notifications permission in the phone settings ot from our in app settings screen."))
                            } else {
                                Timber.i("handleQrCodeBraleDex - restarting SDK for Push/MFAUTH pairing")
                                frSdkWrapper.restartFraClient()
                                frSdkWrapper.createNewAccountAsync(qrCode)
                            }
                        }
                        "mfauth" -> {
                            Timber.i("handleQrCodeBraleDex - restarting SDK for Push/MFAUTH pairing")
                            frSdkWrapper.restartFraClient()
                            frSdkWrapper.createNewAccountAsync(qrCode)
                        }
                        else -> {
                            frSdkWrapper.createNewAccountAsync(qrCode)
                        }
                    }
                }
            } catch (ce: CancellationException) {
                // Pairing coroutine was cancelled
                Timber.w(ce, "Pairing coroutine was cancelled before completion")
                // Code after the try does not run on cancellation, so the loader is hidden here.
                // Rethrowing keeps the coroutine cancelled.
                _showLoader.postValue(false)
                Timber.v("Loader hidden after cancellation")
                throw ce
            }

            // Immediately log the result
            Timber.i("Pairing result received: $result")
            _showLoader.postValue(false)
            Timber.v("Loader hidden after result")

            // Handle pairing outcome
            when (result) {
                is PairingResult.Success -> {
                    Timber.i("Pairing succeeded for accountId=${result.accountId}")
                    // Caches prefs for the current _authType, which verifyQrCode sets to FrAuth
                    // for BraleDex codes. The onboarding state set by handleQrBarcode is not
                    // changed on success.
                    SharedCacheData.setUserPrefs(getAuthType())
                    emitNavigateHome()
                }

                is PairingResult.Failure -> {
                    Timber.e(result.error, "Pairing failed")
                    // Posted directly, so updateOnBoardingState and its unregisterGcm are not
                    // triggered for this failure.
                    _onBoardingStates.postValue(OnBoardingState.Error(AppError.SdkError(buildErrorMessage(result))))
                    // The stored code is cleared so handleQrCodeBraleDex aborts until a new code
                    // is set.
                    _braleDexQrCode = null
                }

                else -> {
                    Timber.v("Unexpected PairingResult: %s", result)
                }
            }
        }
    }

    /**
     * Wallet SDK QR Sub-flow.
     */
    fun handleWalletQr(barcodeValue: String?, fragmentActivity: FragmentActivity?) {
        Timber.i("handleQrCodeWallet - barcodeValue received")

        // Without an activity the Wallet SDK cannot be initialized, so a generic error is posted
        // and nothing else is stored.
        if (fragmentActivity == null) {
            _onBoardingStates.postValue(
                OnBoardingState.Error(
                    createGeneralError(GeneralErrorType.INVALID_ACTIVATION_CODE)
                )
            )

            Timber.d("verifyQrCode - QrCodeWallet - fragmentActivity is null.")

            return
        }

        // The network check applies only to non-null barcodes. Example: a null barcode while
        // offline still initializes the wallet.
        if (barcodeValue != null && !NetworkUtils.isNetworkConnected()) {
            _onBoardingStates.postValue(
                OnBoardingState.Error(
                    createGeneralError(GeneralErrorType.ACTION_CANT_BE_COMPLETED)
                )
            )

            Timber.d("verifyQrCode - QrCodeWallet - No internet connection.")

            return
        }

        if (!dataFetcher.isActivated) {
            preferenceManager.setSdesFlags()
        }

        // The barcode is stored after initialize so the InitializedState branch can post it to
        // _shouldSkip.
        walletSDKWrapper.initialize(fragmentActivity, qrValue = barcodeValue)

        _walletBarcodeValue = barcodeValue

        observeWalletState()
    }

    /**
     * Sets the state with setValue, so it must be called on the main thread. The account type is
     * set to PERSONAL before the pairing job reads the stored code.
     */
    fun handleQrBarcode(barcodeValue: String) {
        _braleDexQrCode = barcodeValue

        // prepare state
        _onBoardingStates.value = OnBoardingState.Empty

        selectAuthType(AccountType.PERSONAL)

        handleQrCodeBraleDex()
    }

    /**
     * PingOne QR Sub-flow.
     */
    fun handlePingOneQr(qrCode: String) {
        // Runs first so a leftover Error, Retry or Idle from an earlier attempt is cleared before
        // the paired check.
        resetOnBoardingState()

        // If already paired, the error is shown and nothing else changes, including _authType.
        if (globalPrefsHelper.isAuthPaired) {
            showAlreadyPairedError()
            return
        }

        _authType = AuthType.PingOneF2F.instance
        _pingOneRegisterNeeded = !globalPrefsHelper.isPingOnePaired
        _showLoader.postValue(true)
        updateOnBoardingState(OnBoardingState.Empty)

        viewModelScope.launch {
            try {
                // A Result failure goes to handlePairingError, and a success goes to
                // handlePairingSuccess. An exception thrown instead of returned is caught below.
                // The finally block hides the loader in every outcome, including cancellation.
                pingOneWrapper.pairWithQrCode(qrCode).exceptionOrNull()?.let { error ->
                    handlePairingError(error)
                } ?: handlePairingSuccess()
            } catch (ce: CancellationException) {
                Timber.w(ce, "PingOne pairing coroutine was cancelled")
                throw ce
            } catch (e: Exception) {
                handlePairingError(e)
            } finally {
                _showLoader.postValue(false)
            }
        }
    }

    /**
     * True only for Empty, the state set when a pairing is started.
     */
    fun isPairingInProgress(): Boolean = _onBoardingStates.value is OnBoardingState.Empty

    fun emitNavigateBack() {
        _navigateBack.postValue(Unit)
    }

    fun emitNavigateHome() {
        _navigateHome.postValue(Unit)
    }

    fun emitNavigateNext() {
        _navigateNext.postValue(Unit)
    }

    fun cancelOnboarding() {
        Timber.i("cancelOnboarding was called")

        // Cancel is ignored while a BraleDex or Wallet job exists, during PingOne pairing, and in
        // any state other than Empty. The Loading and Retry checks come first only so those cases
        // are logged.
        if (_braleDexJob != null) {
            return
        }

        if (_walletMessageJob != null) {
            return
        }

        if (_authType == AuthType.PingOneF2F.instance) {
            return
        }

        if (_onBoardingStates.value == OnBoardingState.Loading) {
            Timber.i("Onboarding can not be canceled on FINALIZING step. Ignore cancel request")
            return
        }

        if (_onBoardingStates.value == OnBoardingState.Retry) {
            Timber.i("Already Stopped")
            return
        }

        if (_onBoardingStates.value != OnBoardingState.Empty) {
            return
        }

        Timber.i("Onboarding Received STOP event")
        // Retry is set before the repository is cancelled, so a second cancel request hits the
        // Retry check above and is ignored.
        updateOnBoardingState(OnBoardingState.Retry)
        onBoardingRepository.cancel()
        unregisterGcm()
    }

    fun navigateFragmentById(navigationActionId: Int) {
        viewModelScope.launch {
            // Sent from a coroutine because send may suspend when the buffer is full.
            _navigationFlow.send(navigationActionId)
        }
    }

    fun clearConfigsData() {
        Timber.v("observedConfigsData - clear configsData")

        _configsData = null
    }

    fun disconnectConfigs() {
        // The global request queue is cleared even when no snapshot exists; only the restore and
        // loader depend on _configsData.
        RequestQueue.getInstance().clear()

        _configsData?.let {
            onBoardingRepository.restoreState(it)

            _showLoader.postValue(true)
        }
    }

    fun hideWalletLoading() {
        _pinRequiredState.postValue(false)
    }

    /**
     * PIN creation still pending shows the PIN step. Otherwise the repository finishes onboarding.
     */
    fun proceedAfterPinCheck() {
        if (pinCodeConfigHandler.getLockAction() == PinCodeAction.CREATE) {
            _pinRequiredState.postValue(true)
        } else {
            onBoardingRepository.completeOnBoarding()
        }
    }

    fun clearMessage() {
        _messageToUser.postValue(null)
    }

    fun handleBiometricResult(result: Boolean) {
        // A locked app is treated like a successful result. On failure the event goes to
        // _showWalletLoading, which is exposed as braleDexLoading.
        if (result || SharedCacheData.isAppLocked) {
            proceedAfterPinCheck()
        } else {
            _showWalletLoading.postValue(Unit)
        }
    }

    /**
     * Navigation back is emitted first. A PingOne-paired device then goes through the Idle path,
     * while any other device asks the repository to complete.
     */
    fun skipPairingAndFinish() {
        emitNavigateBack()

        if (globalPrefsHelper.isPingOnePaired) {
            onPingOneSucceeded()
        } else {
            onBoardingRepository.completeOnBoarding()
        }
    }

    fun selectAuthType(type: AccountType) {
        frSdkWrapper.setNewFrAccountType(type)
    }
    //endregion

    //region public properties
    val onboardingState: LiveData<OnBoardingState>
        get() = _onBoardingStates

    val navigateNext: LiveData<Unit>
        get() = _navigateNext

    val navigateBack: LiveData<Unit>
        get() = _navigateBack

    val braleDexLoading: LiveData<Unit>
        get() = _showWalletLoading

    val askForBiometricEvent: LiveData<Boolean>
        get() = _askForBiometricEvent

    fun emitAskForBiometricEvent(show: Boolean) {
        _askForBiometricEvent.postValue(show)
    }

    val repositoryEvent: LiveData<Unit>
        get() = onBoardingRepository.getActivationLiveData()

    fun emitBraleDexLoading() {
        _braleDexLoading.postValue(true)
    }

    val pairingSuccessful: LiveData<Boolean>
        get() = _pairingSuccessful

    /**
     * On a PingOne-paired device, an error is reported through the repository and nothing is reset
     * or stored.
     */
    fun startPairing(code: String, shouldRegisterToPush: Boolean = true) {
        if (globalPrefsHelper.isPingOnePaired) {
            Timber.i("[process=ONBOARDING] [flow=prepPriorPairing] shouldRegisterToPush = $shouldRegisterToPush")

            onBoardingRepository.onError(AppError.CustomError(appContext.getString(R.string.action_cant_be_completed)))

            return
        }

        Timber.i("[process=ONBOARDING] [flow=prepPriorPairing] shouldRegisterToPush = $shouldRegisterToPush")

        // Runs before the in-progress check. Unless the state is Loading, it turns Error, Retry or
        // Idle into Success and clears the stored activation code.
        resetOnboardingValues()

        if (isPairingInProgress()) {
            Timber.i("[process=ONBOARDING] [flow=prepPriorPairing] pairing already started - abort")

            return
        }

        if (!dataFetcher.isActivated) {
            preferenceManager.setSdesFlags()
        }

        // Also generates a fresh fingerprint on a device that is not yet activated.
        if (!validateActivationCode(code)) {
            Timber.i("[process=ONBOARDING] [flow=prepPriorPairing] failed to generate device FP")

            onBoardingRepository.onError(createGeneralError(GeneralErrorType.INTERNAL_ERROR))

            return
        }

        var isGcmModeEnabled = shouldRegisterToPush

        // update GCM Mode Preference on every pairing
        if (isGcmModeEnabled) {
            // check if isGCM mode is enabled
            val gcmHasValue = SharedCacheData.isAppVisible && AppInfo.isGcmAvailable

            Timber.i("[process=ONBOARDING] [flow=prepPriorPairing] isGcmAvailable=%b, isWalletPaired=%b, isWalletPushEnabled=%b, isBraleDexPaired=%b, isBraleDexPushEnabled=%b", gcmHasValue, globalPrefsHelper.isWalletPaired, globalPrefsHelper.isWalletPushEnabled, globalPrefsHelper.isBraleDexPaired, globalPrefsHelper.isBraleDexPushEnabled)

            // Push mode needs the app to be visible and GCM to be available, and at least one of
            // these: the push-disabled-by-default flag, Wallet paired with push enabled, or
            // BraleDex paired with push enabled. For example, a visible app with GCM, that flag
            // false and Wallet paired with push on gives true.
            isGcmModeEnabled = gcmHasValue
                    && (globalPrefsHelper.isPushDisabledByDefault ||
                        (globalPrefsHelper.isWalletPaired && globalPrefsHelper.isWalletPushEnabled) ||
                        (globalPrefsHelper.isBraleDexPaired && globalPrefsHelper.isBraleDexPushEnabled))

            // The preference stores the inverse of the push decision. On a retry without push this
            // block is skipped, and the stored preference keeps its previous value.
            dataFetcher.setGcmModeDisabled(!isGcmModeEnabled)
        }

        // If no region is detected, the invalid-code error is reported and the state is not moved
        // to Empty, so no pairing counts as in progress.
        val dataCenter = QrCodeParser.detectRegion(code)

        if (dataCenter != null) {
            dataFetcher.setDataCenter(dataCenter)
        } else {
            Timber.i("[process=ONBOARDING] [flow=prepPriorPairing] invalid data center")

            onBoardingRepository.onError(createGeneralError(GeneralErrorType.INVALID_ACTIVATION_CODE))

            return
        }

        // Empty is set before the repository starts, so a second startPairing is rejected by
        // isPairingInProgress. The stored code enables the retry on Finished.
        updateOnBoardingState(OnBoardingState.Empty)

        _activationCode = code

        onBoardingRepository.startPairing(code, dataCenter, isGcmModeEnabled)
    }

    val repositoryMessage: LiveData<Unit>
        get() = onBoardingRepository.getProvisionLiveData()

    fun getConfigsData() = _configsData

    /**
     * While Loading, neither the state nor the stored activation code is touched.
     */
    fun resetOnboardingValues() {
        Timber.i("reset onBoarding values")

        if (_onBoardingStates.value is OnBoardingState.Loading) {
            return
        }

        resetOnBoardingState()

        _activationCode = null
    }

    val pinRequiredState: LiveData<Boolean>
        get() = _pinRequiredState

    fun loadConfigs() {
        // Takes the repository's current pairing state as the snapshot later restored by
        // disconnectConfigs.
        _configsData = onBoardingRepository.pairingState
    }

    fun getOfflineMessage(): LiveData<Int> = _offlineMessage

    /**
     * A non-null code also fixes _authType, as do the other code setters below, each with its own
     * type. A null code clears only the code and leaves _authType as it was.
     */
    fun setScannedCode(code: String?) {
        if (code != null) {
            _authType = AuthType.Auth.instance
        }

        _scannedCode = code
    }

    fun getScannedCode(): String? = _scannedCode

    fun setBraleDexCode(code: String?) {
        if (code != null) {
            _authType = AuthType.Wallet.instance
        }

        _braleDexCode = code
    }

    fun getBraleDexCode(): String? = _braleDexCode

    fun setWalletCode(code: String?) {
        if (code != null) {
            _authType = AuthType.FrAuth.instance
        }

        _walletCode = code
    }

    fun getWalletCode(): String? = _walletCode

    /**
     * Lack of network overrides every error type. A clock error shows the generic action text; any
     * other error uses messageFor.
     */
    fun getErrorText(error: AppError): String {
        Timber.i("getError - error: $error")

        if (!NetworkUtils.isNetworkConnected()) {
            return appContext.getString(R.string.no_network_connection)
        } else if (error is AppError.GeneralError && error.errorType == GeneralErrorType.CLOCK_ERROR) {
            return appContext.getString(R.string.action_cant_be_completed)
        }

        return messageFor(error)
    }

    fun getCompletedEvent(): LiveData<Unit> = _completedEvent

    /**
     * All four stored codes must be null; _authType is not considered.
     */
    fun isIdle(): Boolean = _scannedCode == null
            && _braleDexCode == null
            && _walletCode == null
            && _fidoCode == null

    /**
     * True only when no user services are loaded and the current auth type is Auth.
     */
    fun hasNoDevices(): Boolean
        = AppUtils.loadUserServices().isNullOrEmpty() &&
            _authType == AuthType.Auth.instance

    val messageToUser: LiveData<String?>
        get() = _messageToUser

    fun shouldRegisterPush(): Boolean = _pingOneRegisterNeeded

    fun navigateBackFromManualPairing() {
        Timber.i("navigateBackFromManualPairingScreen - source: $_onBoardingSource")

        // HOME and PLUS_MANUAL sources return home. Every other source, including the default
        // ONBOARDING, goes back.
        when (_onBoardingSource) {
            Destination.HOME,
            Destination.PLUS_MANUAL -> {
                emitNavigateHome()
            }

            else -> {
                emitNavigateBack()
            }
        }
    }

    fun getAuthType(): AuthType? = _authType

    fun getNavigateHome(): LiveData<Unit> = _navigateHome
    fun getShouldSkip(): LiveData<String> = _shouldSkip

    fun setFidoCode(code: String?) {
        if (code != null) {
            _authType = AuthType.PingOneF2F.instance
        }

        _fidoCode = code
    }

    fun getFidoCode(): String? = _fidoCode

    fun setOnboardingSource(source: Destination) {
        _onBoardingSource = source
    }

    fun getOnboardingSource(): Destination = _onBoardingSource

    val braleDexInProgress: LiveData<Boolean>
        get() = _braleDexLoading

    val showLoader: LiveData<Boolean>
        get() = _showLoader

    val refreshEvent: LiveData<Unit>
        get() = _refreshEvent

    fun setConfigsData(configsData: LocationConfigsStateChanges?) {
        _configsData = configsData
    }

    fun emitPushState(isDisabled: Boolean) {
        _pushState.postValue(isDisabled)
    }

    fun getPushState(): LiveData<Boolean> = _pushState

    // Whether Google Play services (and so push) is available, as the onboarding activity finds it.
    private val _pushEnabled = MutableLiveData<Boolean>()

    val pushEnabled: LiveData<Boolean>
        get() = _pushEnabled

    fun emitPushEnabled(isEnabled: Boolean) {
        _pushEnabled.postValue(isEnabled)
    }

    override fun onCleared() {
        // Fields are nulled as well as cancelled, so no stale job handle remains.
        _walletMessageJob?.cancel()
        _walletMessageJob = null

        _braleDexJob?.cancel()
        _braleDexJob = null

        super.onCleared()
    }

    /**
     * Verifies the provided QR code string and performs the appropriate onboarding action based on its type.
     *
     * - For [QrCodeResult.QrCodeActivation]: Initiates activation via [startPairing].
     * - For [QrCodeResult.QrCodeVerify]: Posts the barcode value to the barcode event.
     * - For [QrCodeResult.QrCodeBraleDex]: Processes BraleDex-specific QR logic.
     * - For [QrCodeResult.QrCodePingOne]: Processes PingOne-specific QR logic.
     * - For [QrCodeResult.QrCodeWallet]: Starts the Wallet SDK flow.
     * - For [QrCodeResult.QrCodeManualAuth]: Verifies offline pairing policy via [dataFetcher]; posts to [_completedEvent] or [_offlineMessage].
     * - For [QrCodeResult.QrCodeUnverified]: Logs an error and reports it to the onboarding repository.
     *
     * @param barcodeValue The raw QR code string to verify and process.
     * @param fragmentActivity The FragmentActivity used by the Wallet flow, or null.
     */
    fun verifyQrCode(barcodeValue: String?, fragmentActivity: FragmentActivity?) {
        Timber.i("verifyQrCode - barcodeValue received")

        // The onboarding source is passed along, so the same code may be classified differently
        // depending on where onboarding started.
        val multiQrCodeManager = MultiQrCodeManager(getOnboardingSource(), barcodeValue)
        val qrCodeResult = multiQrCodeManager.verifyQrCode()

        Timber.i("verifyQrCode - qrCodeType: $qrCodeResult")

        when (qrCodeResult) {
            QrCodeResult.QrCodeManualAuth -> {
                // The offline policy decides between an explanatory message and completing
                // directly.
                if (!dataFetcher.verifyOfflinePolicy) {
                    _offlineMessage.postValue(R.string.offline_policy_subtitle)
                } else {
                    _completedEvent.postValue(Unit)
                }
            }

            is QrCodeResult.QrCodeActivation -> {
                // Set before startPairing so the Idle transition caches prefs for Auth.
                _authType = AuthType.Auth.instance

                startPairing(qrCodeResult.activationCode)
            }

            QrCodeResult.QrCodeBraleDex -> {
                // A null barcode is ignored without any message for BraleDex and PingOne codes.
                if (barcodeValue != null) {
                    _authType = AuthType.FrAuth.instance

                    handleQrBarcode(barcodeValue)
                }
            }

            QrCodeResult.QrCodePingOne -> {
                if (barcodeValue != null) {
                    handlePingOneQr(barcodeValue)
                }
            }

            QrCodeResult.QrCodeVerify -> {
                // The raw value is forwarded even when it is null.
                _barcodeEvent.postValue(barcodeValue)
            }

            QrCodeResult.QrCodeWallet -> {
                _authType = AuthType.Wallet.instance

                // A null barcode is still passed on, which initializes the wallet without a code.
                handleWalletQr(barcodeValue, fragmentActivity)
            }

            QrCodeResult.QrCodeUnverified -> {
                // Reported through the repository rather than posted directly, so it reaches this
                // class through the mediator source and updateOnBoardingState.
                onBoardingRepository.onError(createGeneralError(GeneralErrorType.INVALID_ACTIVATION_CODE))

                Timber.d("verifyQrCode - QrCodeUnverified - Invalid QR code.")
            }
        }
    }

    /**
     * Written by both verifyQrCode and postBarcodeMessage, so observers cannot tell which of the
     * two posted a value.
     */
    private val _barcodeEvent = MutableLiveData<String?>()

    fun getBarcodeEvent(): LiveData<String?> = _barcodeEvent

    fun postBarcodeMessage(message: String?) {
        _barcodeEvent.postValue(message)
    }

    /**
     * Each id is consumed once. With several collectors, the ids are split among them rather than
     * copied to each.
     */
    fun getNavigationFlow(): Flow<Int> = _navigationFlow.receiveAsFlow()
    //endregion
}
