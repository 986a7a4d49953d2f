/*
 * Hosts the Compose verification screen and connects its view model to an external verification
 * SDK. onCreate sets the content, hands the "verify_url" extra to the view model and registers
 * observers. When the view model's continue-enabled stream emits true, submitVerification starts
 * the SDK, and each listener callback returns to the view model as a VerifyState event. Finish
 * requests, toast messages, pin code actions and an event-bus flag are also observed with this
 * activity as owner. Back presses and finish requests close the screen with a slide transition.
 */
package com.teltatec.v2.ui.screens.verifyScreen

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alveria.util.NetworkUtils
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeAction
import com.teltatec.v2.ui.theme.AppTheme
import com.teltatec.v2.utils.AccessibilityHelper
import com.teltatec.v2.utils.extensions.setLightSystemBars
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import verify.VerificationHandler
import verify.VerifyError
import verify.VerifyListener
import verify.VerifyStartRequest
import verify.VerifyUiConfig

@Instrumented
@AndroidEntryPoint
class VerifyActivity : Hilt_VerifyActivity() {
    /**
     * Hilt injects this during super.onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var verifySdkGateway: VerificationHandler
    private val viewModel: VerifyViewModel by viewModels()
    /**
     * Held as a field so one observer instance is registered with the event bus; each Boolean it
     * receives goes to the view model's no-network setter.
     */
    private val flagObserver = Observer<Boolean> { onToggleChanged(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setLightSystemBars()
        setContent {
            AppTheme {
                VerifyScreen(verifyViewModel = viewModel)
            }
        }
        // Null when the extra is absent; the value is passed on unchanged.
        val url = intent.getStringExtra("verify_url")
        viewModel.setRawUrl(url)
        // Replaces the default back behaviour, so back always finishes with the slide animation.
        onBackPressedDispatcher.addCallback {
            finishWithTransition()
        }
        initObservers()
    }

    override fun onDestroy() {
        // The view model is reset before super.onDestroy, and this activity's event-bus flag
        // observers are removed after it.
        viewModel.reset()
        super.onDestroy()
        PingIdEventBus.removeFlagObservers(this)
    }

    override fun onResume() {
        super.onResume()
        // Connectivity is read again on every resume, so changes made while paused are picked up.
        viewModel.setNoNetwork(NetworkUtils.isConnected())
    }

    private fun initObservers() {
        pinCodeActionEvents().observe(this, ::handlePinCodeState)
        viewModel.continueEnabledFlow.observe(this, ::handleSubmitReady)
        PingIdEventBus.observeFlagWithOwner(this, flagObserver)
        viewModel.finishEventFlow.observe(this, ::handleFinishRequest)
        viewModel.toastMessageFlow.observe(this, ::announceToUser)
    }

    private fun onToggleChanged(shouldShow: Boolean) {
        viewModel.setNoNetwork(shouldShow)
    }

    private fun handleSubmitReady(isReady: Boolean) {
        // False emissions are ignored, and each true emission starts a new SDK run.
        if (isReady) submitVerification()
    }

    private fun handleFinishRequest(finishWithTransition: Boolean) {
        if (finishWithTransition) {
            finish()
            // The extra defaults to true and a null intent yields null, so the transition is
            // skipped only when the extra is explicitly false.
            intent?.getBooleanExtra(OVERRIDE_TRANSITION_EXTRA, true).let {
                if (it != false) {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                }
            }
        }
    }

    private fun handlePinCodeState(actionFromVM: PinCodeAction?) {
        // Cool-down and block are taken from the update itself; anything else falls back to the current action
        val action = if (actionFromVM == PinCodeAction.FINISH_COOL_DOWN || actionFromVM == PinCodeAction.BLOCK) {
            actionFromVM
        } else pinCodeConfigHandler.getLockAction()

        // Any action other than NONE opens the pin code screen; for example, a BLOCK update always
        // opens it.
        if (action != PinCodeAction.NONE) startActivity(
            Intent(this, PinCodeActivity::class.java).apply {
                this.action = "action.open.pin.code.activity"
            }
        )
    }

    private fun announceToUser(message: String) {
        // Without TalkBack the message is dropped.
        if (!AccessibilityHelper.isTalkBackEnabled()) return
        lifecycleScope.launch {
            // Waits 500 ms before announcing; the coroutine runs in lifecycleScope, so it is
            // cancelled if the activity is destroyed first.
            delay(500)
            Timber.d("announceForAccessibility - %s", message)
            window.decorView.rootView?.announceForAccessibility(message)
        }
    }

    private fun finishWithTransition() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun submitVerification() {
        // Runs before start, so the transaction id is available for the log tags in every
        // callback.
        viewModel.parseTransactionId()
        // The request uses the view model's current URL and a default UI config.
        verifySdkGateway.start(this,
            VerifyStartRequest(
                viewModel.getUrl(),
                VerifyUiConfig()
            ),
            object : VerifyListener {
                override fun onSuccess() {
                    Timber.i("start SDK onSuccess".withFlowTag(viewModel.getTransactionId()))
                    onEvent(VerifyState.Started)
                }

                override fun onStartError(errorMessage: String) {
                    Timber.d("start SDK onError=%s".withFlowTag(viewModel.getTransactionId()), errorMessage)
                    onEvent(
                        VerifyState.InitError(errorMessage)
                    )
                }

                override fun onSubmissionError(error: VerifyError) {
                    Timber.d("onSubmissionError error=%s".withFlowTag(viewModel.getTransactionId()), error.errorMessage)
                    onEvent(VerifyState.SubmissionError(error))
                }

                override fun onCompleted() {
                    Timber.i("onSubmissionComplete".withFlowTag(viewModel.getTransactionId()))
                    onEvent(VerifyState.Completed)
                }
            }
        )
    }

    /**
     * Every SDK callback is funnelled through here as a VerifyEvent.OnVerifyEvent.
     */
    private fun onEvent(event: VerifyState) {
        viewModel.onEvent(
            VerifyEvent.OnVerifyEvent(event)
        )
    }

    companion object {
        /**
         * The intent extra that handleFinishRequest reads to decide whether to apply the slide
         * transition.
         */
        const val OVERRIDE_TRANSITION_EXTRA: String = "overridePendingTransition"
    }
}
