/*
 * Hosts the authentication home screen as a fragment whose Compose content shows either a
 * wrong-device error view or the home screen, based on the OTP state of an activity-scoped view
 * model. onAttach takes optional listener interfaces from the host context, and onDetach drops
 * them again. onResume enables the auth event bus and runs a batch of view-model refreshes, and
 * onPause disables the bus. onViewCreated installs the back handler, collects navigation events
 * and ties LiveData and flow observers to the view lifecycle. Each observer passes its value to a
 * small handler that finishes the activity, shows biometrics, opens manual auth, triggers toasts
 * or reloads data.
 */
package com.teltatec.v2.authenticationtab.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.alveria.app.AuthEventBus
import com.alveria.biometrics.AndroidBiometricsHelper
import com.teltatec.pingid.R
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.ui.BottomNavigationListener
import com.teltatec.v2.ui.components.ErrorView
import com.teltatec.v2.ui.navigation.defaultNavOptions
import com.teltatec.v2.ui.screens.homeOtp.HomeActionListener
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.ui.screens.homeOtp.HomeEvent
import com.teltatec.v2.ui.screens.homeOtp.HomeToastTrigger
import com.teltatec.v2.ui.screens.homeOtp.HomeViewModel
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthActivity
import com.teltatec.v2.utils.GlobalPrefsHelper
import com.teltatec.v2.utils.ProvideAdaptiveDensity
import com.teltatec.v2.utils.extensions.collectWithLifecycle
import com.teltatec.v2.utils.extensions.navigateSafely
import com.teltatec.v2.utils.extensions.observeWithStateAtLeast
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.update.UpdatePriority
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
@Instrumented
class AuthenticationHomeFragment : AuthenticationHomeBaseFragment() {

    /**
     * These callbacks come from the host context in onAttach and stay null when the host does not
     * implement them. Every use goes through a safe call, so the action is skipped if the listener
     * is missing.
     */
    private var menuClickListener: HomeActionListener? = null
    private var bottomNavigationHandler: BottomNavigationListener? = null
    private var navigationListener: HomeToastTrigger? = null
    /**
     * Both view models are scoped to the activity, so the host shares them and they outlive this
     * fragment's view.
     */
    val fragmentViewModel: AuthenticationHomeViewModel by activityViewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    // Clears the organization state whenever the event bus fires its trigger
    private val resetObserver = Observer<Unit> {
        // The observer is kept in a field so that onDestroyView can pass the same instance to
        // removeTriggerObserver.
        fragmentViewModel.repository.orgState.clear()
    }

    @Inject
    lateinit var globalPrefsHelper: GlobalPrefsHelper

    @Composable
    override fun ComposeContent() {
        // collectAsStateWithLifecycle recomposes on each new otpStateFlow value and pauses
        // collection while the lifecycle is below STARTED.
        val uiState by fragmentViewModel.otpStateFlow.collectAsStateWithLifecycle()
        ProvideAdaptiveDensity {
            // While showWrongQrDialog is set, the error view replaces the whole home screen, and
            // its callback calls openQrScan.
            if (uiState.showWrongQrDialog) {
                val message = stringResource(R.string.wrong_auth_device)
                ErrorView(message, true) { fragmentViewModel.openQrScan() }
            } else {
                // Menu and bottom-navigation clicks are forwarded to the host listeners and do
                // nothing when a listener is null.
                AuthenticationHomeScreen(
                    viewModel = fragmentViewModel,
                    onMenuItemClicked = { menuClickListener?.onAction() },
                    onBottomNavigationClick = { bottomNavigationHandler?.onBottomNavigationClick(it, false) }
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null for a host without the interface; the run block only logs that case and
        // keeps the null.
        menuClickListener = context as? HomeActionListener
            ?: run {
                Timber.d("""Attached context does not implement OnMenuClickListener""")
                null
            }
        bottomNavigationHandler = context as? BottomNavigationListener
            ?: run {
                Timber.d( """Attached context does not implement BottomNavigationHandler""")
                null
            }
        // No log here: a missing toast trigger just means the otpFlow collector skips its toasts.
        navigationListener = context as? HomeToastTrigger
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the bus observers tied to this view's lifecycle owner and the reset observer, so
        // they do not stay registered after the view is destroyed.
        PingIdEventBus.removeFlagObservers(viewLifecycleOwner)
        PingIdEventBus.removeTriggerObserver(resetObserver)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the detached host.
        bottomNavigationHandler = null
        menuClickListener = null
        navigationListener = null
    }

    override fun onPause() {
        super.onPause()
        // AuthEventBus is enabled only between onResume and onPause.
        AuthEventBus.setEnabled(false)
        fragmentViewModel.removeObservers()
    }

    override fun onResume() {
        super.onResume()
        AuthEventBus.setEnabled(true)
        // Every resume runs these steps in this order, including a return from manual auth,
        // biometrics or an update flow: pairing, data reload, clock check, pending push action,
        // then device state.
        fragmentViewModel.onOrgPaired()
        fragmentViewModel.reLoadData()
        fragmentViewModel.checkClockSync()
        fragmentViewModel.handleOtpPushAction()
        fragmentViewModel.updateDeviceState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleBackPress(this)
        val navController = findNavController()
        // Only ToAccountDetails navigates, using navigateSafely with the default options; other
        // destinations are ignored.
        collectWithLifecycle(
            flow = fragmentViewModel.homeNavigationFlow
        ) { destination ->
            when (destination) {
                is AuthenticationHomeDestination.ToAccountDetails -> {
                    navController.navigateSafely(R.id.accountDetailsFragment, defaultNavOptions())
                }
                else -> Unit
            }
        }
        // The activity is resolved once here and passed to each handler, so the handlers can
        // finish it, start activities from it or cast it.
        requireActivity().run { observeViewModels(this) }
    }

    private fun observeViewModels(activity: FragmentActivity) {
        // A true value from the PIN setting makes handleAuthError remove the observers and finish
        // the activity; false is ignored.
        fragmentViewModel.getSettingsModel().isPinEnabled().observe(
            viewLifecycleOwner,
            Observer { handleAuthError(activity, this, it) })

        // Biometric navigation is handled only while the view is at least RESUMED.
        observeWithStateAtLeast(
            fragmentViewModel.navigateToBiometricsScreenFlag, viewLifecycleOwner, Lifecycle.State.RESUMED
        ) { showBiometricPrompt(it, activity, this) }

        // A null OTP is ignored inside openManualAuth.
        fragmentViewModel.displayManualAuthFlag.observe(viewLifecycleOwner) { otp -> openManualAuth(activity, this, otp) }

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle restarts collection each time the view reaches STARTED and cancels
            // it below that. Both result types are rebuilt from their msg and shown with the
            // state's bottomPadding.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fragmentViewModel.otpFlow.collect { state ->
                    when (val type = state.toastType) {
                        is OtpResult.Success -> {
                            navigationListener?.triggerToast(
                                OtpResult.Success(type.msg),
                                state.bottomPadding
                            )
                        }

                        is OtpResult.Error -> {
                            navigationListener?.triggerToast(
                                OtpResult.Error(type.msg),
                                state.bottomPadding
                            )
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission on the event bus stateFlow reloads data through RefreshCollector.
                PingIdEventBus.stateFlow.collect(RefreshCollector(this@AuthenticationHomeFragment))
            }
        }

        // The flag is cleared right after the event is forwarded, because LiveData re-delivers its
        // last true value to an observer that attaches again.
        fragmentViewModel.navigateToScanFlag.observe(viewLifecycleOwner) { show ->
            if (show) {
                homeViewModel.onEvent(HomeEvent.ScanMenuClicked)
                fragmentViewModel.clearNavigateToScanFlag()
            }
        }
        fragmentViewModel.navigateToEnterPairingKeyFlag.observe(viewLifecycleOwner) { show ->
            if (show) {
                homeViewModel.onEvent(HomeEvent.EnterPairingKeyMenuClicked)
                fragmentViewModel.clearNavigateToEnterPairingKeyFlag()
            }
        }
        // true tells the home view model the screen is visible; false does nothing.
        fragmentViewModel.removeOrganizationError.observe(viewLifecycleOwner) { show ->
           onFlagRefresh(this, show)
        }

        // On true, the host's toast padding is set for the home screen and the flag is cleared.
        fragmentViewModel.pairingFlowNavigation.observe(viewLifecycleOwner) { show ->
            onToastRequested(activity, this, show)
        }

        fragmentViewModel.getSettingsModel().getSnackbarEvent().observe(viewLifecycleOwner) { showBar ->
            onOtpTypeChanged(this, activity, showBar)
        }
        // The update prompt's "update now" ends in Play's update flow or the store or download page.
        fragmentViewModel.getSettingsModel().getAppUpdateInfo().observe(viewLifecycleOwner) { info ->
            (activity as HomeActivity).startUpdateFlowForResult(info)
        }
        // Intents emitted by the settings model are launched through HomeActivity's
        // startIntentSafely.
        fragmentViewModel.getSettingsModel().getIntentEvent().observe(viewLifecycleOwner) { intent ->
            (activity as HomeActivity).startIntentSafely(intent)
        }
        // Every access-request emission triggers reLoadData.
        fragmentViewModel.getSettingsModel().getAccessRequest().observe(viewLifecycleOwner) { access ->
            fragmentViewModel.reLoadData()
        }

        // Every token, including null, goes to handleDeepLinkOtp together with both view models.
        homeViewModel.otp.observe(viewLifecycleOwner) { token ->
            handleDeepLinkToken(this@AuthenticationHomeFragment, token)
        }

        // Flag events on the bus refresh device state; onDestroyView removes this observer and the
        // trigger observer.
        PingIdEventBus.observeFlagWithOwner(viewLifecycleOwner) {
            fragmentViewModel.updateDeviceState()
        }
        PingIdEventBus.observeTriggerState(viewLifecycleOwner, resetObserver)
    }

    private fun handleDeepLinkToken(
        fragment: AuthenticationHomeFragment,
        token: String?
    ) {
        handleDeepLinkOtp(
            token,
            fragment.fragmentViewModel,
            fragment.homeViewModel
        )
    }

    private fun onFlagRefresh(
        fragment: AuthenticationHomeFragment,
        show: Boolean
    ) {
        if (show) {
            fragment.homeViewModel.onScreenVisible()
        }
    }

    private fun onToastRequested(
        activity: FragmentActivity,
        fragment: AuthenticationHomeFragment,
        showBar: Boolean
    ) {
        if (showBar) {
            (activity as? HomeActivity)?.setToastBottomPadding(R.dimen.bottom_padding_home_toast)
            fragment.fragmentViewModel.clearPairingFlowNavigation()
        }
    }

    private fun onOtpTypeChanged(
        fragment: AuthenticationHomeFragment,
        activity: FragmentActivity,
        otpType: UpdatePriority?
    ) {
        // A null priority is ignored; any other priority goes to HomeActivity, and OPTIONAL also
        // dismisses the settings dialog afterwards.
        if (otpType == null) return

        (activity as HomeActivity).handleUpdatePriority(otpType)
        if (otpType == UpdatePriority.OPTIONAL) {
            fragment.fragmentViewModel.getSettingsModel().dismissDialog()
        }
    }

    /**
     * These helpers receive the fragment explicitly because companion functions have no fragment
     * instance of their own.
     */
    companion object {
        private fun handleAuthError(
            activity: FragmentActivity,
            fragment: AuthenticationHomeFragment,
            onExit: Boolean
        ) {
            // Only true acts: the observers are removed first, then the activity is finished.
            if (!onExit) return
            fragment.fragmentViewModel.removeObservers()
            activity.finish()
        }

        private fun showBiometricPrompt(
            completeContesto: Boolean,
            activity: FragmentActivity,
            fragment: AuthenticationHomeFragment
        ) {
            if (!completeContesto) return

            // The dialog's result code is passed back to onBiometricResult, where only code 0
            // calls onBiometricsSuccess.
            AndroidBiometricsHelper.getInstance()
                .showBiometricsDialog(activity, false, true) { code ->
                    fragment.onBiometricResult(code)
                }
        }

        private fun openManualAuth(
            activity: FragmentActivity,
            fragment: AuthenticationHomeFragment,
            otp: String?
        ) {
            otp ?: return
            // The OTP travels in the DEEP_LINK_EXTRA_OTP extra. NO_HISTORY keeps manual auth off
            // the history stack once the user leaves it, and NEW_TASK is added too. The slide
            // transition is set right after startActivity, which is when overridePendingTransition
            // takes effect.
            Intent(activity, ManualAuthActivity::class.java).apply {
                putExtra("DEEP_LINK_EXTRA_OTP", otp)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(this)
                activity.overridePendingTransition(
                    com.teltatec.pingid.R.anim.slide_in_right,
                    com.teltatec.pingid.R.anim.slide_out_left
                )
            }
        }

        private fun handleBackPress(fragment: AuthenticationHomeFragment) {
            fragment.setOnBackPressedHandler {
                when {
                    // With the dropdown open, back only closes it. Otherwise the task moves to the
                    // background, so the activity is not finished.
                    fragment.fragmentViewModel.otpStateFlow.value.isMenuExpanded -> {
                        // Close dropdown menu if it is open
                        fragment.fragmentViewModel.dismissDropdownMenu()
                    }
                    else -> {
                        Timber.d("Back pressed in AuthenticationHomeFragment")
                        fragment.requireActivity().moveTaskToBack(true)
                    }
                }
            }
        }
    }

    private fun onBiometricResult(code: Int) {
        // Any code other than 0 is ignored.
        if (code == 0) {
            fragmentViewModel.onBiometricsSuccess()
        }
    }
}
