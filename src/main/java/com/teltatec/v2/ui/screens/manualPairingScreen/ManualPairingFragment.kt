/*
 * Hosts the manual pairing Compose screen and passes state from the shared onBoardingViewModel
 * into the screen's own ManualPairingViewModel. Three LiveData sources observed in onViewCreated
 * each become a view model call, and onResume refreshes network state directly from NetworkUtils.
 * The pair action closes the keyboard before sending a dismiss event, while home and back
 * navigation go straight to onBoardingViewModel.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alveria.util.NetworkUtils
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.OnBoardingState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
@Instrumented
class ManualPairingFragment : Hilt_ManualPairingFragment() {

    @Inject
    lateinit var dataFetcher: DataFetcher

    /**
     * Created lazily on first access, and the factory reads the lateinit dataFetcher, so viewModel
     * must not be used before injection has run.
     */
    private val viewModel: ManualPairingViewModel by viewModels{
        createViewModelFactory(this)
    }

    private fun onBackClicked() {
        onBoardingViewModel.navigateBackFromManualPairing()
    }

    private fun onPairClicked() {
        viewModel.requestKeyboardClose()
        // The dismiss event is sent 100 ms after the keyboard-close request, and the coroutine is
        // cancelled if the fragment's lifecycle ends first.
        lifecycleScope.launch {
            delay(100)
            viewModel.onEvent(PairingEvent.DismissEvent)
        }
    }

    private fun handleOnBoardingState(onBoardingState: OnBoardingState) {
        viewModel.onEvent(PairingEvent.OnBoardingEvent(onBoardingState))
    }

    /**
     * Receives pushEnabled values and forwards them as Google Play Services availability.
     */
    private fun handleLoadingChanged(isGooglePlayServicesAvailable: Boolean) {
        viewModel.setGooglePlayServicesAvailable(isGooglePlayServicesAvailable)
    }

    private fun handleErrorChanged(isInternetAvailable: Boolean) {
        viewModel.updateNetworkConnectionState(isInternetAvailable)
    }

    @Composable
    override fun ComposeContent() {
        ManualPairingScreen(viewModel, { onBoardingViewModel.emitNavigateHome() }, ::onBackClicked)
    }

    /**
     * Network state is set both here and by the getPushState observer, and whichever runs last
     * decides the value.
     */
    override fun onResume() {
        super.onResume()
        viewModel.updateNetworkConnectionState(NetworkUtils.isConnected())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, and each
        // one receives the current value when it is registered.
        onBoardingViewModel.onboardingState.observe(viewLifecycleOwner) {
            handleOnBoardingState(it)
        }
        onBoardingViewModel.pushEnabled.observe(viewLifecycleOwner) {
            handleLoadingChanged(it)
        }
        onBoardingViewModel.getPushState().observe(viewLifecycleOwner) {
            handleErrorChanged(it)
        }
    }

    /**
     * Builds the factory for the pairing view model from the shared onboarding
     * view model and the injected data fetcher.
     */
    private fun createViewModelFactory(fragment: ManualPairingFragment): ViewModelProvider.Factory {
        return ManualPairingViewModel.Factory(
            onBoardingViewModel = fragment.onBoardingViewModel,
            dataFetcher = dataFetcher
        )
    }
}
