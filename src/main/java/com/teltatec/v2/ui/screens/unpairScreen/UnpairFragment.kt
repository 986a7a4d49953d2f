/*
 * Hosts the unpair Compose screen and chains UnpairViewModel LiveData streams so that each emitted
 * value triggers the next view-model step. Observers registered in onViewCreated turn dialog,
 * prefix and deactivate signals into data-center deletion or device deactivation, and wrap
 * deactivate results as screen events. Connectivity drives progress visibility, both from
 * NetworkUtils on resume and from PingIdEventBus. onPause resets progress and the last response.
 * The HomeNavigator listener, held from attach to detach, receives the finish navigation.
 */
package com.teltatec.v2.ui.screens.unpairScreen

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import com.alveria.util.NetworkUtils
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.teltatec.pingid.R
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.ui.screens.homeOtp.HomeNavigator
import com.teltatec.v2.ui.screens.unpairScreen.deactivate.DeactivateViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Instrumented
class UnpairFragment: UnpairFragmentBase() {

    private val viewModel: UnpairViewModel by viewModels()

    @Composable
    override fun ComposeContent() {
        // The cast requires the activity to host a NavHostFragment under R.id.nav_host_fragment.
        val navHost = activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController

        UnpairScreen(
            unpairViewModel = viewModel,
            popBack = { navigateBack(navController) }
        )
    }

    private fun navigateBack(navController: NavController) {
        // NavHostController instances are popped through the New Relic NavigationController
        // wrapper, and any other controller pops directly.
        if (navController is NavHostController) {
            NavigationController.popBackStack(navController)
        } else {
            navController.popBackStack()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast leaves listener null when the host is not a HomeNavigator, so the finish
        // observer then navigates nowhere.
        listener = context as? HomeNavigator
    }

    override fun onPause() {
        super.onPause()
        viewModel.resetProgressState()
        viewModel.clearLastResponse()
        viewModel.handleAccountStateChange(false)
    }

    override fun onResume() {
        super.onResume()
        // When the screen returns, progress visibility is set to match the current connection
        // state.
        viewModel.setProgressVisible(NetworkUtils.isConnected())

        viewModel.getBaseResponseLiveData2()
            .observe(viewLifecycleOwner) { responseFlag ->
                val response = responseFlag.first
                // The first element of the pair is the response and the second is its optional
                // type character, and both go to handleUnpairResponse unchanged.
                val responseType: Char? = responseFlag.second
                viewModel.handleUnpairResponse(response, responseType)
            }
    }

    override fun onViewCreated(
        newView: View,
        previousState: Bundle?
    ) {
        super.onViewCreated(newView, previousState)
        viewModel.getDialogVisibility().observe(viewLifecycleOwner) { dialogVisible: Boolean? ->
            viewModel.doDeactivate()
        }

        // Observed once per view, as this holder is never replaced: a resume adds no second
        // observer and does not hand the last prefix on again.
        viewModel.getDeactivateLiveData().observe(viewLifecycleOwner) { prefix: Char? ->
            viewModel.deleteDataCenters(prefix!!)
        }

        viewModel.getFinishLiveData().observe(viewLifecycleOwner) {
            listener?.navigateWithActiveFeature(true)
        }

        viewModel.getPrefixLiveData().observe(viewLifecycleOwner) { prefix :Char? ->
            if (prefix != '0') {
                viewModel.deleteDataCenters(prefix!!)
            } else {
                viewModel.doDeactivateDevice()
            }
        }

        viewModel.getDeactivateResultLiveData().observe(viewLifecycleOwner) { sendingState ->
            val constant: DeactivateViewModel.SendingState = sendingState.first
            val prefix: Char? = sendingState.second
            // Each result pairs a SendingState with a prefix and is routed through onEvent, so the
            // view model handles it like any other screen event.
            val event = UnpairScreenEvent.OnSendingStateReceived(constant,prefix)
            viewModel.onEvent(event)
        }

        // Bus registration is tied to this fragment and undone in onDestroyView.
        PingIdEventBus.observeFlagWithOwner(this, booleanObserver)
    }

    /**
     * This observer is created once per fragment instance, so the same object is registered for
     * each view and later removed.
     */
    private val booleanObserver = Observer<Boolean> { value -> onConnectivityChanged(value) }
    private var listener: HomeNavigator? = null

    private fun onConnectivityChanged(value: Boolean) {
        viewModel.setProgressVisible(value)
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the detached fragment from holding on to its former host.
        listener = null
    }

    override fun onDestroyView() {
        PingIdEventBus.removeFlagObservers(this)
        super.onDestroyView()
    }
}
