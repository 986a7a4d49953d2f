/*
 * Keeps the Home screen's one-shot UI signals and drives the wallet SDK start-up. Screen code
 * calls onEvent, onScreenVisible and the show and clear helpers. These read and reset flags in the
 * shared SharedCacheData object and publish results through LiveData fields, a Compose state
 * holder and a toast SharedFlow. Apart from otp, the LiveData fields are updated with postValue.
 * otp and homeState are written directly, so their setters must run on the main thread.
 * initWalletSdk starts the SDK and attaches one collector, which tears itself down on the
 * initialized state or on most error states and resets the session.
 */
package com.teltatec.v2.ui.screens.homeOtp

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teltatec.pingid.R
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.callbacks.UnifiedQrCodeCallback
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.repositories.DigitalWalletRepository
import com.teltatec.v2.repositories.ErrorCallback
import com.teltatec.v2.ui.navigation.Destination
import com.teltatec.v2.ui.navigation.NavItem
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthActivity
import com.teltatec.v2.ui.screens.settingsScreen.SettingsActivity
import com.teltatec.v2.ui.screens.settingsScreen.model.SettingsPushNotificationsModel
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.AuthType
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import datacenter.DataCenter
import wallet.WalletState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel of the Home screen. It handles navigation, menu events, toasts,
 * pairing notifications and the wallet SDK state.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val dataFetcher: DataFetcher,
    private val encryptPrefsHelper: GlobalPrefsHelper,
    private val walletSDKWrapper: WalletSDKWrapper,
    val pushNotificationsModel: SettingsPushNotificationsModel,
    private val pingOneEncryptedPrefs: PingOneEncryptedPrefs,
    private val unifiedQrCodeRepository: DigitalWalletRepository,
    private val pinCodeConfigHandler: PinCodeConfigHandler
) : ViewModel() {

    /**
     * Navigation target for Activity launches.
     */
    private val _navigationTarget = MutableLiveData<Class<*>?>()
    val navigationTarget: LiveData<Class<*>?> get() = _navigationTarget

    // Menu action data
    private val _menuAction = MutableLiveData<Int>()
    /**
     * Carries the request code of a menu item that onEvent did not map to a destination or an
     * activity.
     */
    val menuAction: LiveData<Int> get() = _menuAction

    // DataCenter refresh data
    private val _dataCenterRefresh = MutableLiveData<Unit>()
    /**
     * Fed only by notifyDcRefreshIfNotCreds, after a PingOne, Auth or FrAuth pairing seen outside
     * the creds route.
     */
    val dataCenterRefresh: LiveData<Unit> get() = _dataCenterRefresh

    // Reset event
    private val _resetEvent = MutableLiveData<Unit>()
    val resetEvent: LiveData<Unit> get() = _resetEvent

    // Loading indicator
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    // Destination handling for navigation
    private val _destination = MutableLiveData<Destination>()
    /**
     * Observers reset it through clearDestination once handled. Because postValue coalesces, two
     * posts made before the main thread runs deliver only the later one.
     */
    val destination: LiveData<Destination> get() = _destination

    /**
     * Held apart from destination, so PLUS_MANUAL from the pairing-key menu does not replace a
     * pending primary destination.
     */
    private val _secondaryDestination = MutableLiveData<Destination>()
    val secondaryDestination: LiveData<Destination> get() = _secondaryDestination

    // Background location permission request
    private val _bgLocation = MutableLiveData<Boolean>()
    /**
     * Only checkBgLocationPermissions posts here, and it only posts true.
     */
    val bgLocation: LiveData<Boolean> get() = _bgLocation

    // Menu refresh trigger
    private val _menuRefresh = MutableLiveData<Boolean>()
    val menuRefresh: LiveData<Boolean> get() = _menuRefresh

    // Update app banner visibility
    private val _updateBanner = MutableLiveData<Boolean>()
    val updateBanner: LiveData<Boolean> get() = _updateBanner


    // Notifies that the org pairing changed
    private val _pairingChanged = MutableLiveData<Boolean>()
    /**
     * Posted true on every handleOrgPaired call, even with no auth type cached, and on an
     * un-pairing that passes the onOrgUnPaired guard; nothing here posts false.
     */
    val pairingChanged: LiveData<Boolean> = _pairingChanged

    /**
     * updateOtp and clearOtp write this with setValue, so they must be called on the main thread,
     * and the new value is readable at once.
     */
    private val _otp = MutableLiveData<String?>()
    val otp: LiveData<String?> = _otp

    /**
     * Built once per ViewModel from four of the injected helpers; this class makes no further
     * calls into it.
     */
    val homeMenuUiModel = HomeMenuUiModel(encryptPrefsHelper, dataFetcher, pingOneEncryptedPrefs, pinCodeConfigHandler)

    /**
     * Global UI State for the HomeViewModel.
     */
    private val _homeState = mutableStateOf(HomeState())
    /**
     * A composable that reads homeState subscribes to _homeState, so replacing the value in
     * setHomeState triggers recomposition.
     */
    val homeState: HomeState get() = _homeState.value

    /**
     * Reads the cached auth type from SharedCacheData.userPrefs. PingOne and Auth toast unless
     * onboarding, refresh the data center off the creds route, and clear the cache only on it.
     * Wallet always clears the cache and toasts. FrAuth only refreshes and leaves the cache set,
     * so the next call repeats the work.
     */
    private fun handleOrgPaired() {
        _pairingChanged.postValue(true)
        val authType = SharedCacheData.userPrefs

        if (authType != null) {
            Timber.d("onOrgPaired called for type: %s", authType)
            val isCredsRoute = SharedCacheData.currentRoute == NavItem.CredsItem

            when (authType) {
                AuthType.PingOne, AuthType.Auth -> {
                    if (currentDestination != Destination.ONBOARDING)
                        emitToast(OtpResult.Success(appContext.getString(R.string.organization_paired)), R.dimen.bottom_padding_home_toast)

                    notifyDcRefreshIfNotCreds(isCredsRoute)
                    if (isCredsRoute) {
                        SharedCacheData.userPrefs = null
                    }
                }

                AuthType.Wallet -> {
                    SharedCacheData.userPrefs = null
                    emitToast(OtpResult.Success(appContext.getString(R.string.creds_paired)), R.dimen.bottom_padding_home_toast)
                }

                AuthType.FrAuth -> notifyDcRefreshIfNotCreds(isCredsRoute)
            }
        }
    }

    fun onOrgUnPaired() {
        val deviceUnpairedManually = dataFetcher.getDeviceUnpairedManually()
        Timber.d("onOrgUnPaired called - deviceUnpairedManually: $deviceUnpairedManually")

        // A negative value from getDeviceUnpairedManually stops here and is left uncleared; zero
        // or more proceeds and is cleared.
        if (deviceUnpairedManually < 0) return

        _pairingChanged.postValue(true)

        // The success toast appears only while isWalletPaired is true, but the stored value is
        // cleared either way.
        if (encryptPrefsHelper.isWalletPaired())
            emitToast(OtpResult.Success(appContext.getString(R.string.neo_remove_auth_success_message)), R.dimen.bottom_padding_home_toast)
        dataFetcher.clearDeviceUnpairedManually()
    }

    /**
     * Posting null lets the observer tell a consumed launch from a pending one; the
     * SharedCacheData flags are reset in the same call.
     */
    fun clearNavigation() {
        _navigationTarget.postValue(null)
        SharedCacheData.resetFlags()
    }

    /**
     * With replay zero, a toast emitted while nothing collects is dropped. The one extra slot lets
     * a single emission complete without waiting for a slow collector.
     */
    private val toastFlow = MutableSharedFlow<ToastState>(extraBufferCapacity = 1)
    val toasts: SharedFlow<ToastState> = toastFlow.asSharedFlow()

    private val _walletRefresh = MutableLiveData<Unit>()
    val walletRefresh: LiveData<Unit> get() = _walletRefresh

    /**
     * Starts as HOME and changes only through setDestination; handleOrgPaired reads it to suppress
     * the pairing toast during ONBOARDING.
     */
    private var currentDestination: Destination = Destination.HOME

    /**
     * Destination setters
     */
    fun setDestination(ori: Destination) {
        currentDestination = ori
    }

    /**
     * Display Request Background Location permission message if flags are true
     */
    fun checkBgLocationPermissions() {
        Timber.d("isNeedToAskForBgLocationPermissions - ${SharedCacheData.isDeviceRegistered} and isStartedSessionAsUnpairedForBgPermissions - ${SharedCacheData.isNetworkAvailable}")
        // The prompt is posted only when both flags are set, after which deviceRegistered and
        // networkAvailable are set to false.
        if (SharedCacheData.isDeviceRegistered && SharedCacheData.isNetworkAvailable) {
            _bgLocation.postValue(true)
            SharedCacheData.deviceRegistered = false
            SharedCacheData.networkAvailable = false
        }
    }

    /**
     * Reset destination after u'd handled it, e.g. in a LaunchedEffect.
     */
    fun clearSecondaryDestination() = _secondaryDestination.postValue(Destination.NONE)

    fun showActionFailedToast(paddingRes: Int = R.dimen.bottom_padding_home_toast) = showErrorToast(R.string.action_cant_be_completed, paddingRes = paddingRes)

    /**
     * Show an error toast with the given string resource.
     */
    fun showErrorToast(messageRes: Int, paddingRes: Int = R.dimen.bottom_padding_home_toast) {
        val msg = appContext.resources.getString(messageRes)
        emitToast(OtpResult.Error(msg), paddingRes)
        Timber.d("onError showToast with msg: %s", msg)
    }

    /**
     * Reset destination after u'd handled it, e.g. in a LaunchedEffect.
     */
    fun clearDestination() = _destination.postValue(Destination.NONE)

    /**
     * Cancel loading progress.
     */
    fun hideLoading() {
        _loading.postValue(false)
    }

    /**
     * Helper to display the update app error and show the update banner
     */
    fun showUpdateAppError() {
        showErrorToast(R.string.update_app_no_browser)
        _updateBanner.postValue(true)
    }

    /** Reset update app error */
    fun hideUpdateBanner() {
        _updateBanner.postValue(false)
    }

    /**
     * Helper to disable GCM mode if needed
     */
    fun disableGcmModeIfNeeded() {
        val isSupported = AppInfo.isSupported()
        // Push mode is switched off only when it is still on and AppInfo reports the app as
        // unsupported; otherwise nothing changes.
        if (!dataFetcher.isGcmModeDisabled() && !isSupported) {
            pushNotificationsModel.disableGcmMode()
        }
    }


    fun emitToast(
        toastType: OtpResult,
        paddingRes: Int,
        shouldAnnounce: Boolean = true
    ) {
        val msg = toastType.message
        Timber.d("showToast msg: %s ::: shouldAnnounce: %b", msg, shouldAnnounce)

        // emit can suspend while the extra slot holds an undelivered toast, so it runs in a
        // coroutine instead of blocking the caller. Toasts still waiting when the ViewModel is
        // cleared are cancelled with viewModelScope.
        viewModelScope.launch {
            toastFlow.emit(ToastState(
                toastType = toastType,
                bottomPadding = paddingRes,
                shouldAnnounce = shouldAnnounce,
                eventId = nextEventId()
            ))
        }
    }

    @VisibleForTesting
    fun clearForTesting() {
    }

    /**
     * Clear OTP
     */
    fun clearOtp() {
        _otp.value = null
    }

    private fun triggerMenuRefresh() {
        _menuRefresh.postValue(true)
    }

    /**
     * Unified UI event handler: map homeEvent → update state
     */
    fun onEvent(evt: HomeEvent) {
        Timber.i("onEvent - $evt")
        // MenuItemClicked is debounced against lastMenuClickTime. With the last accepted click at
        // 10_000 ms, a click at 10_600 ms returns early and one at 11_200 ms is accepted and
        // becomes the new reference.
        when (evt) {
            is HomeEvent.MenuItemClicked -> {
                // Avoid Multiple clicks
                if (System.currentTimeMillis() - lastMenuClickTime < 1000) return
                else lastMenuClickTime = System.currentTimeMillis()

                Timber.i("[Menu] UserClickedOnMenuItem: ${evt.selectedMenuItem}")

                // Any menu click clears termsAccepted if it was set.
                if (SharedCacheData.isTermsAccepted) SharedCacheData.termsAccepted = false

                when (evt.selectedMenuItem.navigateTo) {
                    HomeRequestCodes.pairAuthenticationRequestCode -> _destination.postValue(Destination.MENU_PAIR_AUTHENTICATION)
                    HomeRequestCodes.manualAuthRequestCode -> openManualAuthOrError()
                    HomeRequestCodes.shareRequestCode -> _destination.postValue(Destination.SHARE_CREDENTIALS)
                    HomeRequestCodes.verifyRequestCode -> _destination.postValue(Destination.VERIFY)
                    HomeRequestCodes.settingsRequestCode -> _navigationTarget.postValue(SettingsActivity::class.java)

                    else -> {
                        // Any other request code is stored in SharedCacheData.failedAttempts and
                        // forwarded through menuAction for the observer to handle.
                        SharedCacheData.failedAttempts = evt.selectedMenuItem.navigateTo
                        _menuAction.postValue(evt.selectedMenuItem.navigateTo)
                    }
                }
            }

            HomeEvent.LogoLongClicked -> triggerMenuRefresh()

            // Produces no state change; this branch only evaluates to null.
            HomeEvent.MenuClicked -> null
            HomeEvent.EnterPairingKeyMenuClicked -> _secondaryDestination.postValue(Destination.PLUS_MANUAL)
            HomeEvent.ScanMenuClicked -> _destination.postValue(Destination.PLUS_SCAN)
            HomeEvent.ScanQrClicked -> _destination.postValue(Destination.HOME)
        }
    }

    /**
     * Initialised to construction time, so menu clicks within the first second after the ViewModel
     * is created are ignored.
     */
    var lastMenuClickTime = System.currentTimeMillis()

    var isPaired = false

    /**
     * Pairing handling runs on every call. The remaining checks run only when the device is
     * activated or paired with PingOne.
     */
    fun onScreenVisible() {
        handleOrgPaired()
        if (dataFetcher.isActivated() || encryptPrefsHelper.isPingOnePaired()) {
            // Stamping the time here puts menu taps made within a second of the screen showing
            // inside the debounce window.
            updateLastMenuClickTime()
            checkBgLocationPermissions()
            notifyOnPinCodeCreationIfNeeded()
            if (SharedCacheData.isTermsAccepted) SharedCacheData.termsAccepted = false
        }
    }

    /**
     * Notify user if pin code was changed or created
     */
    fun notifyOnPinCodeCreationIfNeeded() {

        // When consent was given, all SharedCacheData flags are reset and no PIN message is shown.
        if (SharedCacheData.isConsentGiven) {
            SharedCacheData.resetFlags()
            return
        }

        val isPushPinCodeChanged = SharedCacheData.isPushEnabled

        val msg: String
        var shouldAnnounce = true

        // The flags are checked in order, and the first one set wins. For example, with
        // isPushEnabled and isEmailEnabled both true, the created message is shown and the email
        // branch is never reached.
        when {
            isPushPinCodeChanged -> {
                msg = appContext.resources.getString(R.string.pin_successfully_created)
            }

            SharedCacheData.isNotifEnabled -> {
                msg = appContext.resources.getString(R.string.pin_successfully_changed)
                shouldAnnounce = false
            }

            SharedCacheData.isEmailEnabled -> {
                msg = appContext.resources.getString(R.string.pin_successfully_changed)
            }

            else -> {
                Timber.d("notifyOnPinCodeCreationIfNeeded - nothing to announce - return")
                return
            }
        }

        Timber.d("notifyOnPinCodeCreationIfNeeded - msg: %s, shouldAnnounce: %b", msg, shouldAnnounce)

        // Send Toast
        emitToast(
            toastType = OtpResult.Success(msg),
            paddingRes = R.dimen.bottom_padding_home_toast,
            shouldAnnounce = shouldAnnounce
        )

        // Reset pin code change data
        viewModelScope.launch {
            // The flags stay set for three seconds after the toast. If the ViewModel is cleared
            // first, viewModelScope cancels this coroutine and neither the reset event nor the
            // flag clearing happens.
            delay(3000)
            // Reset the pin code flags after the message is shown
            PingIdEventBus.emitReset()
            SharedCacheData.isPushEnabled = false
            SharedCacheData.isNotifEnabled = false
            SharedCacheData.isEmailEnabled = false
        }
    }

    fun initWalletSdk(fragmentActivity: FragmentActivity) {
        // Set before initialize and cleared only by the collector on an initialized or
        // non-biometric error state. Until one of those arrives, repeat calls do nothing.
        if (walletInitInProgress)
            return

        walletInitInProgress = true
        val dataCenter = dataFetcher.getCurrentDataCenter()
        Timber.i("[Unified QR code] initWalletSdk for DC ${dataCenter?.prefix}")

        // forceReset is true and qrValue is null, so each accepted call starts a fresh SDK session
        // with no QR payload.
        walletSDKWrapper.initialize(
            fragmentActivity = fragmentActivity,
            dataCenter = dataCenter,
            qrValue = null,
            forceReset = true,
        )
        observeWalletState(walletSDKWrapper, dataCenter)
    }

    private fun observeWalletState(walletSDK: WalletSDKWrapper, dataCenter: DataCenter?) {

        // Only one collector may exist. It is cleared by the collector itself, so a second
        // observer cannot attach while the first is live.
        if (walletMessageJob != null) {
            Timber.d("[Unified QR code] observeWalletState - walletMessageJob is not null.")
            return
        }

        walletMessageJob = viewModelScope.launch {
            walletSDK.statusFlow.collect { wallerState ->
                Timber.d("[Unified QR code] messageFlow: %s", wallerState)
                when (wallerState) {

                    is WalletState.ErrorState -> {
                        val errorText = wallerState.errorText

                        // A missing biometric enrolment refreshes the wallet UI and clears wallet
                        // data, but keeps collecting and leaves walletInitInProgress set.
                        if (errorText == "WALLET_BIOMETRIC_ERROR_NONE_ENROLLED") {
                            _walletRefresh.postValue(Unit)
                            walletSDKWrapper.clearWalletData()
                            return@collect
                        }

                        Timber.e("verifyQrCode - QrCodeWallet - Wallet QR code - CredentialsState.Error: $errorText")
                        emitToast(OtpResult.Error(errorText), R.dimen.bottom_padding_home_toast)
                        // Cancellation is cooperative, so the remaining lines of this branch still
                        // run before collect stops at its next suspension. Nulling the job and the
                        // progress flag lets a later initWalletSdk start over.
                        walletMessageJob?.cancel()
                        walletMessageJob = null
                        walletInitInProgress = false
                        walletSDK.resetSession()
                    }

                    is WalletState.IdleState -> {
                        // Nothing to do
                    }

                    is WalletState.InitializedState -> {
                        // The instance id stays in pendingUrl unless the request below is made.
                        SharedCacheData.pendingUrl = wallerState.instanceId

                        Timber.i("[Unified QR code] Waller SDK was initialized - applicationInstanceId: ${wallerState.instanceId}")
                        walletMessageJob?.cancel()
                        walletMessageJob = null
                        walletInitInProgress = false
                        walletSDK.resetSession()

                        // The wallet is requested only when the data center, the instance id and a
                        // pending title are all present; the pending url and title are then
                        // cleared so the request is not repeated.
                        if (dataCenter != null && wallerState.instanceId != null && SharedCacheData.pendingTitle != null) {
                            // Data center and instance id are known - request the digital wallet
                            val initFragCallback = UnifiedQrCodeCallback(
                                object : ErrorCallback {
                                    // Failures from the digital wallet request are only logged; no
                                    // toast or state change follows.
                                    override fun onError(error: AppError, dc: DataCenter) {
                                        Timber.e("[Unified QR code] Unable to init wallet")
                                    }
                                },
                                dataCenter,
                                dataFetcher
                            )
                            unifiedQrCodeRepository.requestDigitalWallet(initFragCallback)
                            SharedCacheData.pendingUrl = null
                            SharedCacheData.pendingTitle = null
                        }
                    }

                    is WalletState.LoadingState,
                    is WalletState.PresentationState.PresentationErrorState,
                    is WalletState.PresentationState.PresentationStartState,
                    is WalletState.PresentationState.PresentationSuccessState -> {}
                }
            }
        }
    }

    fun updateLastMenuClickTime() {
        lastMenuClickTime = System.currentTimeMillis()
    }

    fun clearWalletData() {
        walletSDKWrapper.clearWalletData()
    }

    fun resetDataCenter() {
        dataFetcher.resetDataCenter()
    }

    private fun notifyDcRefreshIfNotCreds(isCredsRoute: Boolean) {
        // The creds route skips the data-center refresh.
        if (!isCredsRoute) _dataCenterRefresh.postValue(Unit)
    }

    private fun setHomeState(state: HomeState) {
        _homeState.value = state
    }

    /**
     * Update whether the user went to an external browser.
     */
    fun setWentToExternalBrowser(value: Boolean) {
        // copy keeps every other HomeState field and replaces only wentToExternalBrowser.
        setHomeState(homeState.copy(wentToExternalBrowser = value))
    }

    /** Provide successful OTP result */
    fun updateOtp(otp: String) {
        _otp.value = otp
    }

    /** Update loading state */
    fun showLoading() {
        _loading.postValue(true)
    }

    /** Launch Manual Authentication or show error if offline policy blocks */
    private fun openManualAuthOrError() {
        // When verifyOfflinePolicy returns false, an error toast is shown and no activity is
        // launched.
        if (!dataFetcher.verifyOfflinePolicy())
            showErrorToast(R.string.offline_policy_subtitle)
        else
            _navigationTarget.postValue(ManualAuthActivity::class.java)
    }

    private var eventIdCounter = 0L

    /**
     * Pre-increment makes the first id 1. Each toast gets a different eventId, so two toasts with
     * the same text and padding still differ in that field.
     */
    fun nextEventId(): Long = ++eventIdCounter

    private var walletInitInProgress = false
    /**
     * Set by observeWalletState and nulled by the collector when it stops.
     */
    private var walletMessageJob: Job? = null
}
