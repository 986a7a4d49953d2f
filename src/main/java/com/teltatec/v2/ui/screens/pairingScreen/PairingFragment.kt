/*
 * Hosts the Compose pairing screen and links the shared onboarding view model to this screen's
 * PairingViewModel. On view creation it confirms pairing and forwards onboarding state, push
 * availability, push state and refresh events through LiveData observers. On each resume it
 * refreshes network status and consumes any externally scanned code. Errors come back as toasts
 * and, with TalkBack on, as spoken announcements.
 */
package com.teltatec.v2.ui.screens.pairingScreen

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alveria.util.DialogHelper
import com.alveria.util.NetworkUtils
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.network.errors.AppError
import com.teltatec.v2.utils.AccessibilityHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class PairingFragment : PairingBaseFragment() {
    @Inject lateinit var dataFetcher: DataFetcher
    /**
     * Built lazily on first access from the base class's onBoardingViewModel and the injected
     * dataFetcher, so it must not be read before Hilt fills dataFetcher.
     */
    private val viewModel: PairingViewModel by viewModels {
        PairingViewModel.PairingViewModelFactory(onBoardingViewModel, dataFetcher)
    }

    /**
     * Shows the credentials-deleted dialog and runs callback from the lambda handed to it; the
     * refresh observer passes an empty callback.
     */
    private fun runWithChecks(callback: () -> Unit) {
        val activity = requireActivity()
        DialogHelper.showCredsDeletedDialog(activity) { callback.invoke() }
    }

    @Composable
    override fun ComposeContent() {
        // Keyed on the fragment so the same navigate-home lambda is kept across recompositions.
        val onBack = remember(this) { { onBoardingViewModel.emitNavigateHome() } }

        PairingScreen(pairingViewModel = viewModel, onNavigateToHome = onBack)
    }

    override fun onDestroy() {
        viewModel.clearPendingNavigation()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        viewModel.setNoNetwork(connected = NetworkUtils.isConnected())

        // Each code is handled once and then set to null, so a later resume does not repeat it;
        // here the data center is copied to temp before pairing starts.
        onBoardingViewModel.getScannedCode()?.let { data ->
            Timber.i("External camera - pair PingID with code")
            dataFetcher.copyCurrentToTempDataCenter()
            onBoardingViewModel.startPairing(data)
            onBoardingViewModel.setScannedCode(null)
        }

        onBoardingViewModel.getBraleDexCode()?.let { data ->
            Timber.i("External camera - pair Wallet with QR code")
            onBoardingViewModel.verifyQrCode(data, requireActivity())
            onBoardingViewModel.setBraleDexCode(null)
        }

        onBoardingViewModel.getWalletCode()?.let { data ->
            Timber.i("External camera - pair BraleDex with QR code")
            onBoardingViewModel.handleQrBarcode(data)
            onBoardingViewModel.setWalletCode(null)
        }

        onBoardingViewModel.getFidoCode()?.let { data ->
            Timber.i("External camera - pair PingOne with code")
            onBoardingViewModel.handlePingOneQr(data)
            onBoardingViewModel.setFidoCode(null)
        }

        // A non-null message becomes a custom error toast and is then cleared so it is not shown
        // again.
        onBoardingViewModel.messageToUser.observe(viewLifecycleOwner) { message ->
            message?.let {
                viewModel.displayErrorToast(AppError.CustomError(it))
                onBoardingViewModel.clearMessage()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onPairingConfirmed()

        // Each onboarding state is wrapped in an OnBoardingEvent for the pairing view model.
        onBoardingViewModel.onboardingState.observe(viewLifecycleOwner) {
            viewModel.onPairingEvent(PairingEvent.OnBoardingEvent(onBoardingState = it))
        }

        onBoardingViewModel.pushEnabled.observe(viewLifecycleOwner) {
            viewModel.setGooglePlayServicesAvailable(it)
        }

        onBoardingViewModel.getPushState().observe(viewLifecycleOwner) {
            viewModel.setNoNetwork(it)
        }

        onBoardingViewModel.refreshEvent.observe(viewLifecycleOwner) {
            runWithChecks {}
        }

        viewModel.getErrorToastMessage().observe(viewLifecycleOwner) { message ->
            // Announce the error for TalkBack after a short delay.
            if (AccessibilityHelper.isTalkBackEnabled())
                // Runs in lifecycleScope, so the announcement is dropped if the lifecycle ends
                // during the one-second wait.
                lifecycleScope.launch {
                    delay(1000)
                    view.announceForAccessibility(message)
                }
        }
    }
}
