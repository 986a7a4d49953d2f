/*
 * Hosts the credential-sharing Compose screen and turns its view model state into navigation. When
 * the view model's state reports `finishShare`, the fragment switches the bottom navigation to a
 * tab. It refreshes the view model's device state on every resume and whenever `PingIdEventBus`
 * fires its flag. The host context is cast in `onAttach` to optional navigation and toast
 * handlers, which `onDetach` clears.
 */
package com.teltatec.v2.wallet.walletscreens.share

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.BottomNavigationListener
import com.teltatec.v2.ui.navigation.NavItem
import com.teltatec.v2.ui.screens.homeOtp.HomeToastTrigger
import com.teltatec.v2.wallet.core.WalletSDKWrapper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@Instrumented
@AndroidEntryPoint
class ShareCredsFragment : HiltShareCredsFragment() {

    @Inject
    lateinit var walletSDKWrapper: WalletSDKWrapper

    private var bottomNavigationHandler: BottomNavigationListener? = null
    private var homeOtpHandler: HomeToastTrigger? = null

    private val viewModel: ShareCredsViewModel by viewModels()

    @Composable
    override fun ComposeContent() {
        val state = viewModel.viewState.collectAsStateWithLifecycle()
        // Keyed on `finishShare`, so the effect reruns only when the flag changes. Navigation
        // happens once per false-to-true transition, not on every recomposition.
        LaunchedEffect(state.value.finishShare) {
            if (state.value.finishShare) navigateAfterShare()
        }
        ShareCredsScreen(viewModel, walletSDKWrapper)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast: if the host does not implement the listener, the field stays null and
        // `navigateAfterShare` silently does nothing.
        bottomNavigationHandler = context as? BottomNavigationListener
        if (bottomNavigationHandler == null) {
            Timber.d("Attached context does not implement BottomNavigationHandler")
        }

        homeOtpHandler = context as? HomeToastTrigger
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the observer registered in `onViewCreated`, so refresh callbacks stop once the
        // view is gone.
        PingIdEventBus.removeEventObservers(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the host references so the detached fragment keeps no pointer to its former
        // context.
        bottomNavigationHandler = null
        homeOtpHandler = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshDeviceState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PingIdEventBus.observeFlagWithOwner(owner = this) {
            viewModel.refreshDeviceState()
        }
    }

    /**
     * Stays on the Authentication tab if that is the current route; any other route, including
     * null, goes to the Creds tab.
     */
    fun navigateAfterShare() {
        val currentRoute = SharedCacheData.currentRoute
        if (currentRoute == NavItem.AuthenticationItem) {
            bottomNavigationHandler?.onBottomNavigationClick(NavItem.AuthenticationItem, false)
        } else {
            bottomNavigationHandler?.onBottomNavigationClick(NavItem.CredsItem, false)
        }
    }

}
