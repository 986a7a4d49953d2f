/*
 * Hosts the manual authentication flow as a Compose back stack that starts at Landing and is
 * driven by the view model and OTP deep links. Once composition creates the back stack, the create
 * callback pushes any OTP from the launching intent, starts observing, then calls
 * viewModel.init(). View-model screens push routes, a true loading value pops one, and pin code
 * actions may open PinCodeActivity.
 */
package com.teltatec.v2.ui.screens.manualAuth

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.teltatec.pingid.R
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.pincode.PinCodeActivity
import com.teltatec.v2.pincode.PinCodeAction
import com.teltatec.v2.ui.components.BaseScreenWrapper
import com.teltatec.v2.ui.components.observeLifecycleEvents
import com.teltatec.v2.ui.navigation.rememberSerializedNavBackStack
import com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthNavHost
import com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthNavigationRoutes
import com.teltatec.v2.utils.extensions.setLightSystemBars
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ManualAuthActivity : Hilt_ManualAuthActivity() {

    private val viewModel by viewModels<ManualAuthViewModel>()

    /**
     * Only assigned inside setContent; pushRoute and popBackStack both use it, so a call before
     * composition would throw because the lateinit is unset.
     */
    private lateinit var backstack: NavBackStack<NavKey>

    /**
     * Kept as a field so onDisposeOtp removes the same instance that observeStringForever
     * registered; a null OTP is ignored.
     */
    private val otpObserver = Observer<String?> {
        onDeepLinkOtp(otp = it)
    }

    private fun observeViewModel() {
        viewModel.getLoading().observe(this) { onFinishRequested(shouldFinish = it) }
        viewModel.getScreen().observe(this, ::onNavigationRequested)
        pinCodeActionEvents().observe(this, ::onPinCodeStatusChanged)
        // Has no lifecycle owner, so it stays active until onDisposeOtp removes it.
        PingIdEventBus.observeStringForever(otpObserver)
    }

    private fun onFinishRequested(shouldFinish: Boolean) {
        // A true value only pops the top route and leaves the activity open; removeLastOrNull does
        // nothing on an empty stack.
        if (shouldFinish) {
            popBackStack()
        }
    }

    private fun onNavigationRequested(screen: ManualAuthNavigationRoutes?) {
        if (screen != null) {
            pushRoute(screen)
        }
    }

    // Cool-down end and block are taken as they come; anything else defers to the current pin code state.
    private fun onPinCodeStatusChanged(it: PinCodeAction?) {
        val staticAction =
            if (it == PinCodeAction.FINISH_COOL_DOWN || it == PinCodeAction.BLOCK) it
            else pinCodeConfigHandler.getLockAction()

        // Example: a BLOCK event opens PinCodeActivity directly, while a null event falls back to
        // getLockAction() and opens nothing only if that returns NONE.
        if (staticAction != PinCodeAction.NONE) {
            startActivity(Intent(this, PinCodeActivity::class.java).setAction("action.open.pin.code.activity"))
        }
    }

    private fun onDeepLinkOtp(otp: String?) {
        otp ?: return
        pushRoute(ManualAuthNavigationRoutes.Otp(isBiometricsRequired = false, otp = otp))
    }

    private fun pushRoute(route: ManualAuthNavigationRoutes) {
        backstack.add(route)
    }

    private fun popBackStack() {
        backstack.removeLastOrNull()
    }

    private fun finishWithAnimation() {
        finish()
        // Comes after finish() so the slide animations apply to this exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun loadDeepLinkOtp() {
        val deepLinkOtp = intent?.getStringExtra("DEEP_LINK_EXTRA_OTP")
        if (deepLinkOtp != null) {
            pushRoute(
                ManualAuthNavigationRoutes.Otp(
                    isBiometricsRequired = false,
                    otp = deepLinkOtp
                )
            )
        }
        // Observation and init come after the intent OTP push, so routes they trigger stack on top
        // of it.
        observeViewModel()
        viewModel.init()
    }

    private fun onDisposeOtp() {
        PingIdEventBus.removeStringObserver(otpObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        setLightSystemBars()

        setContent {
            backstack = rememberSerializedNavBackStack(
                arrayOf(
                    ManualAuthNavigationRoutes.Landing::class,
                    ManualAuthNavigationRoutes.EnterKey::class,
                    ManualAuthNavigationRoutes.QrScan::class,
                    ManualAuthNavigationRoutes.ManualAuthNavigator::class,
                    ManualAuthNavigationRoutes.Otp::class,
                ),
                ManualAuthNavigationRoutes.Landing
            )

            BaseScreenWrapper {
                ManualAuthNavHost(backStack = backstack, viewModel = viewModel, onBackClick = ::finishWithAnimation)
            }

            // Placed after the back stack assignment, which loadDeepLinkOtp needs when it runs at
            // create; onDisposeOtp runs at dispose.
            observeLifecycleEvents(
                onCreate = ::loadDeepLinkOtp,
                onDispose = ::onDisposeOtp
            )
        }
    }
}
