/*
 * Hosts the remove-credentials Compose screen in a Hilt fragment and turns view model state into
 * actions on the host activity. On each composition it reads the state. A navigateBack flag asks
 * the host navigator to navigate with the active feature. A pending toast is shown through the
 * host toast trigger and then acknowledged with OnToastShown. The screen gets the view model plus
 * two callbacks: one reports the activity, the other pops the back stack. The host callbacks are
 * set in onAttach and cleared in onDetach, so they stay null unless the host implements the
 * matching interface.
 */
package com.teltatec.v2.wallet.walletscreens.removecreds

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.teltatec.pingid.R
import com.teltatec.v2.ui.screens.homeOtp.HomeNavigator
import com.teltatec.v2.ui.screens.homeOtp.HomeToastTrigger
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.utils.ProvideAdaptiveDensity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Instrumented
class RemoveCredsFragment : HiltRemoveCredsFragment() {

    // Callbacks provided by the host activity:
    // 1. Show a toast message.
    private var toastCallbacks: HomeToastTrigger? = null
    // 2. Navigate after the screen is done.
    private var dialogCallbacks: HomeNavigator? = null

    private val viewModel: RemoveCredsViewModel by viewModels()

    @Composable
    override fun ComposeContent() {

        ProvideAdaptiveDensity {

            val activity = activity
            // Requires the activity to contain a NavHostFragment with id nav_host_fragment, since
            // the non-nullable cast throws when the lookup yields null.
            val navHostFragment =
                activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val navController = navHostFragment.navController

            val state = viewModel.state
            val errorMessage = stringResource(R.string.neo_remove_creds_error_message)
            val successMessage = stringResource(R.string.neo_remove_creds_success_message)

            // This is read during composition, so the navigation call and the toast below run
            // again whenever the state value changes.
            if (state.value.navigateBack) {
                dialogCallbacks?.navigateWithActiveFeature(true)
            }

            if (state.value.displayToast && state.value.toastType != null) {
                // A Success toast always shows the localized success text. An Error keeps its own
                // message and falls back to the localized error text when that is null. The two
                // cases use different bottom padding dimensions.
                state.value.toastType.let { toastType ->
                    when (toastType) {
                        is OtpResult.Success -> toastCallbacks?.triggerToast(
                            OtpResult.Success(successMessage),
                            R.dimen.bottom_padding_home_toast
                        )

                        is OtpResult.Error -> toastCallbacks?.triggerToast(
                            OtpResult.Error(
                                toastType.message ?: errorMessage
                            ),
                            R.dimen.bottom_padding
                        )

                        else -> {}
                    }
                }
                // Sent whenever displayToast is set and a toast type exists, even when the type
                // matches neither branch.
                viewModel.onAction(RemoveCredsEvent.OnToastShown)
            }

            // Keyed on the fragment so the lambda stays the same across recompositions while still
            // reading the current activity when it is called.
            val activityAttached = remember(this) {
                { viewModel.onAction(RemoveCredsEvent.ActivityAttached(this@RemoveCredsFragment.activity)) }
            }

            // A NavHostController is popped through the New Relic NavigationController helper, and
            // any other controller pops directly.
            val navigateBack: () -> Unit = remember(navController) {
                {
                    // Close the screen by popping the back stack
                    if (navController is NavHostController) {
                        NavigationController.popBackStack(navController)
                    } else {
                        navController.popBackStack()
                    }
                }
            }

            RemoveCredsScreen(viewModel, activityAttached, navigateBack)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves a callback null when the host context does not implement that
        // interface.
        toastCallbacks = context as? HomeToastTrigger
        dialogCallbacks = context as? HomeNavigator
    }

    override fun onDetach() {
        super.onDetach()
        toastCallbacks = null
        dialogCallbacks = null
    }
}
