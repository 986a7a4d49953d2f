package com.teltatec.v2.wallet.walletscreens.credsHome

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.alveria.access.DeviceDeactivation
import com.alveria.access.Organization
import com.alveria.app.AuthEventBus
import com.alveria.util.AppUtils
import com.teltatec.pingid.R
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.ui.BottomNavigationListener
import com.teltatec.v2.ui.components.observeLifecycleEvents
import com.teltatec.v2.ui.screens.homeOtp.HomeActionListener
import com.teltatec.v2.ui.screens.homeOtp.HomeBundleCallback
import com.teltatec.v2.ui.screens.homeOtp.HomeNavigator
import com.teltatec.v2.ui.screens.homeOtp.HomeToastTrigger
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.utils.ProvideAdaptiveDensity
import com.teltatec.v2.wallet.walletscreens.credsHome.navigation.WalletNavigationRoot

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Wallet fragment that contains the Jetpack Compose UI for credential display.
 */
@AndroidEntryPoint
class CredsFragment : CredsHomeFragmentBase() {
    private var stateCollectJob: Job? = null
    /**
     * Compose-based UI for the wallet home screen.
     * Delegates UI rendering to [WalletNavigationRoot].
     */
    @Composable
    override fun ComposeContent() {
        // Safe casts give null when the host activity lacks an interface, so the matching
        // callbacks below quietly do nothing instead of throwing.
        val activity = LocalActivity.current as? FragmentActivity
        val actionListener = activity as? HomeActionListener
        val navigationListener = activity as? BottomNavigationListener
        val toastTrigger = activity as? HomeToastTrigger
        val bundleCallback = activity as? HomeBundleCallback
        val navigator = activity as? HomeNavigator
        val viewModel: CredsHomeViewModel = hiltViewModel<CredsHomeViewModel>()
        // Remembered per view model so the same Observer instance reaches both observe and
        // removeObserver. A new lambda on each recomposition would make removeObserver in
        // disposeObservers a no-op.
        val observer =
            remember(viewModel) {
                Observer<Organization> {
                    onWalletEvent(viewModel, it)
                }
            }
        // Kept stable for the same reason as observer, so removeObserver on userInfoFlag matches
        // the registered instance.
        val flagObserver =
            remember(viewModel) {
                Observer<Boolean> {
                    onDeviceDeactivated(it)
                }
            }
        // Keyed on Unit, so this runs once each time the composable enters composition, not on
        // recomposition.
        LaunchedEffect(Unit) {
            val qrUrl = arguments?.getString("wallet_qr_value")
            // With no activity the wallet flow is skipped, but initialize still runs.
            activity?.let { viewModel.launchWalletFlow(it, qrUrl) }
            viewModel.initialize()
        }
        BackHandler { onBackPressed(activity) }
        val lifecycleOwner = LocalLifecycleOwner.current
        // Lifecycle owner for registering/unregistering Flag observers
        observeLifecycleEvents(
            owner = lifecycleOwner,
            onResume = { registerObservers(lifecycleOwner, viewModel, observer, flagObserver) },
            onStart = {
                checkLockScreen(
                    activity,
                    viewModel,
                )
            },
            onStop = { resetQrState(viewModel) },
            onDispose = { disposeObservers(viewModel, lifecycleOwner, observer, flagObserver) },
        )
        val uiState = viewModel.uiStateFlow.collectAsState()

        val shareMode = uiState.value.shareMode
        // Re-runs only when shareMode flips, so onResult(null) fires once on entering share mode
        // rather than on every recomposition.
        LaunchedEffect(shareMode) {
            if (uiState.value.shareMode) {
                bundleCallback?.onResult(null)
            }
        }

        ProvideAdaptiveDensity {
            WalletNavigationRoot(
                credsHomeViewModel = viewModel,
                toastTrigger = toastTrigger,
                onBottomNavigationClick = { item -> navigationListener?.onBottomNavigationClick(item, false) },
                onMenuItemClicked = { actionListener?.onAction() },
                onRetryInit = { activity?.let { viewModel.launchWalletFlow(it, null) } },
                onCredsEmpty = {
                    if (!viewModel.prefsValue.isWalletPaired() && navigator != null) {
                        navigator.navigateWithActiveFeature(true)
                    }
                },
            )
        }

        // Handle toast events from the UI state
        val uiStateValue = uiState.value
        val otpResult = uiStateValue.toastType
        // This runs during composition, so OnToastShown is sent right after triggering. Otherwise
        // every recomposition while the toast is visible would trigger it again.
        if (uiStateValue.displayToast && otpResult != null) {
            when (otpResult) {
                is OtpResult.Success -> {
                    toastTrigger?.triggerToast(otpResult, R.dimen.bottom_padding_home_toast)
                }

                is OtpResult.Error -> {
                    toastTrigger?.triggerToast(otpResult, R.dimen.bottom_padding_home_toast)
                }
            }
            viewModel.handleAction(CredsHomeAction.OnToastShown)
        }
    }

    private fun onWalletEvent(
        viewModel: CredsHomeViewModel,
        it: Organization,
    ) {
        viewModel.removeOrg(it)
    }

    /**
     * Checks whether a secure screen lock is set on the device. If it is not and the
     * wallet SDK is ready, it launches the wallet flow for the activity.
     * It also re-enables the Authentication Event Bus and ensures credentials are being observed.
     */
    private fun checkLockScreen(
        activity: FragmentActivity?,
        viewModel: CredsHomeViewModel,
    ) {
        // The forced wallet flow runs only with an activity, no secure lock screen and a ready
        // SDK. Every other case only logs.
        if (activity != null && !AppUtils.isDeviceSecure() && viewModel.isWalletSdkReady()) {
            Timber.i("Lock screen is not secured")
            viewModel.launchWalletFlow(activity, null, true)
        } else {
            Timber.i("Lock screen is secured")
        }
        // This is paired with resetQrState on stop, so the bus is enabled only between start and
        // stop.
        AuthEventBus.setEnabled(true) // We want to observe the events
        viewModel.startObservingCredentials()

        // Reset screen context and fetch latest user metadata
        viewModel.setDefaultFooter()
        viewModel.fetchUserInfo()
    }

    /** Disables the Authentication Event Bus, stops observing credentials and clears the QR argument. */
    private fun resetQrState(viewModel: CredsHomeViewModel) {
        AuthEventBus.setEnabled(false)
        viewModel.cancelObservingCredentials()
        // Dropping the QR argument on stop keeps a later composition of this fragment from
        // launching the wallet flow again with the same QR value.
        arguments?.remove("wallet_qr_value")
    }

    /**
     * Cancels pending work and removes the observers registered in [registerObservers].
     */
    private fun disposeObservers(
        viewModel: CredsHomeViewModel,
        lifecycleOwner: LifecycleOwner,
        observer: Observer<Organization>,
        flagObserver: Observer<Boolean>,
    ) {
        // On dispose, pending work is cancelled before the observers are removed.
        viewModel.onCancelClicked()
        PingIdEventBus.removeFlagObservers(lifecycleOwner)
        viewModel.userInfoModel.accessRequest.removeObserver(observer)
        viewModel.userInfoFlag.removeObserver(flagObserver)
    }

    /**
     * Registers the event bus flag observer and the view model observers.
     * Also starts a coroutine to react to SDK-level [PingIdEventBus] events.
     */
    private fun registerObservers(
        lifecycleOwner: LifecycleOwner,
        viewModel: CredsHomeViewModel,
        observer: Observer<Organization>,
        flagObserver: Observer<Boolean>,
    ) {
        PingIdEventBus.observeFlagWithOwner(lifecycleOwner) { refreshOnChange(viewModel, it) }
        viewModel.userInfoModel.accessRequest.observe(lifecycleOwner, observer)
        viewModel.userInfoFlag.observe(lifecycleOwner, flagObserver)

        // repeatOnLifecycle collects only while STARTED, so each emission refreshes user info only
        // while the screen is visible.
        stateCollectJob?.cancel()
        stateCollectJob = lifecycleScope.launch { // Wrap the collection inside the repeatOnLifecycle STARTED block
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // This will automatically collect when STARTED and cancel when STOPPED
                PingIdEventBus.stateFlow.collect {
                    viewModel.fetchUserInfo()
                }
            }
        }
    }

    private fun refreshOnChange(
        viewModel: CredsHomeViewModel,
        it: Boolean,
    ) {
        viewModel.setDefaultFooter()
    }

    /**
     * Handles physical back button events or back gesture.
     * Moves the task to the background.
     */
    private fun onBackPressed(activity: FragmentActivity?) {
        Timber.d("Back pressed in CredsFragment")
        // This backgrounds the whole task instead of popping the fragment. Passing true allows it
        // even when the activity is not the task root.
        activity?.moveTaskToBack(true)
    }

    /**
     * Reacts to device deactivation flag changes.
     */
    private fun onDeviceDeactivated(flag: Boolean) {
        Timber.d("Device deactivation observed: %s", flag)
        // The flag value is only logged; deactivateDeviceIfNeeded is called whether it is true or
        // false.
        DeviceDeactivation.deactivateDeviceIfNeeded(3, false)
    }
}
