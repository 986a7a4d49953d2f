/*
 * Hosts the first manual-authentication screen as Compose content and runs a biometric check for
 * it. The activity-scoped ManualAuthViewModel signals when biometrics are requested. The fragment
 * forwards that signal to a fragment-scoped BiometricsViewModel built from it. It then reacts to
 * each state that view model emits by prompting, falling back to the device credential screen, or
 * reporting the outcome back. Back presses, a refused device credential and the screen's close
 * action each finish the host activity with a slide transition.
 */
package com.teltatec.v2.ui.screens.manualAuth.first

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.alveria.app.PingIdApplication
import com.alveria.biometrics.BiometricsManager
import com.teltatec.pingid.R
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModel
import com.teltatec.v2.ui.screens.manualAuth.QrManualAuthBiometricsState
import com.teltatec.v2.utils.extensions.observeWithState
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class ManualAuthFirstFragment : BaseManualAuthFragment() {

    private val manualAuthViewModel by activityViewModels<ManualAuthViewModel>()
    /**
     * Scoped to this fragment, but its factory receives the activity-scoped manualAuthViewModel,
     * so both view models share the same manual-auth data.
     */
    private val biometricsViewModel by viewModels<BiometricsViewModel>(
        ownerProducer = { this },
        factoryProducer = { createViewModelFactory() }
    )

    /**
     * Held in a field so the same instance can be removed in onDestroyView.
     */
    private val biometricsStatesObserver = Observer<QrManualAuthBiometricsState> {
        handleBiometricsState(it)
    }

    private fun navigateTo(destinationId: Int) {
        // Any navigation exception is logged and swallowed, leaving the user on this screen.
        try {
            val builder = navOptionsBuilder()
            findNavController().navigate(destinationId, null, builder.build())
        } catch (e: Exception) {
            Timber.e("Can't find navigation ID")
        }
    }

    private fun closeScreen() {
        finishWithSlideOut()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated start")
        initObservers()
        // Bound to viewLifecycleOwner, so the callback goes away with the view instead of piling
        // up on the activity dispatcher.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) { handleBackPressed(this) }
    }

    @Composable
    override fun ComposeContent() {
        ManualAuthFirstScreen(
            viewModel = biometricsViewModel,
            onMoveTo = ::navigateTo,
            onClose = { closeScreen() }
        )
    }

    fun initObservers() {
        biometricsViewModel.states.observeWithState(
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED,
            observer = biometricsStatesObserver
        )
        // Only true values trigger a request; false is ignored rather than cancelling anything.
        manualAuthViewModel.biometricsRequested.observe(viewLifecycleOwner) {
            handleBiometricsRequest(it)
        }
    }

    private fun handleBiometricsRequest(biometricsRequested: Boolean) {
        if (biometricsRequested) {
            biometricsViewModel.onBiometricsRequested()
        }
    }

    private fun handleBiometricsState(biometricsStatus: QrManualAuthBiometricsState) {
        Timber.e("biometricsStatesObserver - qrManualAuthBiometricsStates: %s", biometricsStatus)
        // States not listed here fall to the else branch and count as authenticated.
        when (biometricsStatus) {
            QrManualAuthBiometricsState.BIOMETRIC_STATE_NOT_PRESENTED -> {
                BiometricsManager.getInstance().authenticate(activity, true, true, biometricsViewModel.promptInfo)
            }

            QrManualAuthBiometricsState.BIOMETRIC_STATE_ERROR_CANCELLED_OR_FAILED -> {
                biometricsViewModel.onCancelledOrFailed()
            }

            QrManualAuthBiometricsState.BIOMETRIC_STATE_ERROR_CREDENTIALS_FALLBACK -> {
                showDeviceCredentialPrompt()
            }

            QrManualAuthBiometricsState.BIOMETRIC_STATE_ERROR_LOCKOUT -> {
                biometricsViewModel.onLockout()
            }

            else -> {
                biometricsViewModel.onAuthenticated()
            }
        }
        // Runs after every branch, including the one that starts the system prompt.
        biometricsViewModel.setPromptVisible(true)
    }

    private fun showDeviceCredentialPrompt() {
        val keyguardManager =
            PingIdApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Returns null when the device has no secure lock set, and in that case no prompt is
        // shown.
        val intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null)
        if (intent != null) {
            startActivityForResult(intent, 103)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 103 must match the request code passed in showDeviceCredentialPrompt, or the result is
        // ignored.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                biometricsViewModel.onAuthenticated()
            } else {
                finishWithSlideOut()
            }
        }
    }

    private fun handleBackPressed(callBack: OnBackPressedCallback) {
        finishWithSlideOut()
    }

    private fun finishWithSlideOut() {
        // overridePendingTransition is called right after finish so the slide animation applies to
        // this activity's exit.
        activity?.finish()
        activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory =
        BiometricsViewModel.BiometricsViewModelFactory(manualAuthViewModel)

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer was registered with viewLifecycleOwner, and this also detaches it
        // explicitly when the view is torn down.
        biometricsViewModel.states.removeObserver(biometricsStatesObserver)
    }

    override fun onStop() {
        // Notifies the shared view model before the superclass stop handling runs.
        manualAuthViewModel.onScreenStopped()
        super.onStop()
    }
}
