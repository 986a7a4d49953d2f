/*
 * Hosts the account details Compose screen in a fragment and wires its callbacks to the
 * AuthenticationHomeViewModel that the fragment shares with its host activity. The screen is left
 * in two ways: the back button or system back press calls showAccountsMainListScreen and then pops
 * the back stack, and a ToAccountList emission on homeNavigationFlow triggers navigateUp.
 * observeViewModel, started from onViewCreated, subscribes to settings LiveData, the
 * PingIdEventBus and the OTP flow, all tied to viewLifecycleOwner. It forwards their values into
 * the view model or to the host activity's toast trigger. onResume refreshes device state and the
 * OTP announcement each time the screen comes back.
 */
package com.teltatec.v2.authenticationtab.ui.details

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.teltatec.v2.authenticationtab.data.repository.AccountRepository2
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeDestination
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeViewModel
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.ui.screens.homeOtp.HomeToastTrigger
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.utils.AccessibilityHelper
import com.teltatec.v2.utils.extensions.announceForAccessibility
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
@Instrumented
class AccountDetailsFragment : AccountDetailsBaseFragment() {
    /**
     * activityViewModels scopes this instance to the host activity, so its state is shared with
     * the other fragments of that activity and outlives this fragment.
     */
    val viewModel: AuthenticationHomeViewModel by activityViewModels()
    /**
     * Holds the host activity only when it implements HomeToastTrigger; otherwise it stays null
     * and OTP toasts are skipped.
     */
    private var listener: HomeToastTrigger? = null

    @Inject lateinit var dataRepo: AccountRepository2

    @Composable
    override fun ComposeContent() {
        // Collect state from ViewModel using lifecycle-aware collection
        val state by viewModel.otpStateFlow.collectAsStateWithLifecycle()
        val navController = findNavController()
        // Keyed on the flow instance, so collection restarts only if the view model exposes a
        // different flow, and it is cancelled when the composable leaves composition.
        LaunchedEffect(viewModel.homeNavigationFlow) {
            viewModel.homeNavigationFlow.collect { destination ->
                if (destination is AuthenticationHomeDestination.ToAccountList) {
                    // Goes through the New Relic NavigationController wrapper rather than calling
                    // navController directly.
                    NavigationController.navigateUp(navController)
                }
            }
        }

        // Render the Composable screen
        AccountDetailsScreen(
            state = state,
            viewModel = viewModel,
            onBackClick = { navigateBack(viewModel, navController) },
            onDeleteClick = { viewModel.onDeleteAccountClicked() },
            onEditClick = { viewModel.onEditAccountClicked() },
            onOptionClick = { viewModel.toggleDropdownMenu() },
            onConfirmRemove = { authType ->
                viewModel.removeAccount()
            },
            onDismissRemoveDialog = { viewModel.clearRemoveAccountDialogState() },
            onDismissOrgDialog = { viewModel.clearOrganizationDialogState() },
            onCloseEdit = { viewModel.dismissDropdownMenu() },
        )
    }

    /**
     * Switches the view model to the list state before popping. The instrumented popBackStack is
     * used only when the controller is a NavHostController.
     */
    private fun navigateBack(
            viewModel: AuthenticationHomeViewModel,
            navController: NavController
    ) {
        viewModel.showAccountsMainListScreen()

        if (navController is NavHostController) {
            NavigationController.popBackStack(navController)
        } else {
            navController.popBackStack()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null instead of throwing when the context does not implement
        // HomeToastTrigger.
        listener = context as? HomeToastTrigger
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the event bus observers that observeViewModel registered against this view's
        // lifecycle owner.
        PingIdEventBus.removeEventObservers(viewLifecycleOwner)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.announceOtpAfterUserInfo()
        // Also runs whenever the event bus flag observed at the end of observeViewModel emits.
        viewModel.updateDeviceState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered again for each new view, together with the observers below.
        setBackPressHandler { handleBackPress(viewModel) }
        observeViewModel()
    }

    private fun handleBackPress(viewModel: AuthenticationHomeViewModel) {
        // With the dropdown open, a back press only closes it, and a second press leaves the
        // screen.
        val isDropdownOpen = viewModel.otpStateFlow.value.isMenuExpanded
        when {
            isDropdownOpen -> viewModel.dismissDropdownMenu()
            else -> {
                viewModel.showAccountsMainListScreen()
                val navController = findNavController()
                if (navController is NavHostController) {
                    NavigationController.popBackStack(navController)
                } else {
                    navController.popBackStack()
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.getSettingsModel().isFeatureAvailable().observe(viewLifecycleOwner) {
            viewModel.handleOtpPolicyViolation(it!!)
        }

        viewModel.getSettingsModel().isDismissible().observe(viewLifecycleOwner) {
            it?.let {
                // Null values are ignored, so the partial clock error state is only updated with
                // real values.
                viewModel.updateClockPartialErrorState(it)
            }
        }

        PingIdEventBus.observeEventState(viewLifecycleOwner) { data ->
            viewModel.updateClockOutOfSyncErrorState(data.isClockOutOfSync)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED. It stops on stop and resumes on
            // start, so no toasts are triggered in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.otpFlow.collect { state ->
                    when (val result = state.toastType) {
                        is OtpResult.Success ->
                            listener?.triggerToast(
                                OtpResult.Success(result.msg),
                                state.bottomPadding
                            )
                        is OtpResult.Error ->
                            listener?.triggerToast(
                                OtpResult.Error(result.msg),
                                state.bottomPadding
                            )
                    }
                }
            }
        }

        // Observe announcements
        viewModel.getAnnouncement().observe(viewLifecycleOwner) { message ->
            if (!AccessibilityHelper.isTalkBackEnabled()) return@observe
            message?.let {
                // Runs in the fragment's scope rather than the view's. It waits 500 ms and then
                // checks canShowOtpList again, so the message is dropped if the list cannot be
                // shown by then.
                lifecycleScope.launch {
                    delay(500)

                    if (viewModel.canShowOtpList()) {
                        context?.announceForAccessibility(it)
                    }
                }
            }
        }

        viewModel.getSettingsModel().getAccessRequest().observe(viewLifecycleOwner) {
            // The emitted value is ignored; every emission marks the pairing toast as skipped.
            viewModel.markPairingToastSkipped()
        }

        // The flag value is unused; every emission refreshes device state, as onResume does.
        PingIdEventBus.observeFlagWithOwner(viewLifecycleOwner) { isForegrounded ->
            viewModel.updateDeviceState()
        }
    }
}
