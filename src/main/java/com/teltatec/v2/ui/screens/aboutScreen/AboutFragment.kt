/*
 * Hosts the About screen in a Hilt fragment that renders AboutScreen through Compose and reacts to
 * its view model. When the view model's dialog flag turns true, the fragment resets the flag and
 * opens the privacy-policy link through the injected launcher. Message resource ids are announced
 * to TalkBack after a delay. Both connectivity (checked on resume) and a PingIdEventBus flag feed
 * setToggleEnabled. SharedCacheData's lock-on-privacy flag is cleared before leaving for the
 * browser and set back shortly after the fragment resumes.
 */
package com.teltatec.v2.ui.screens.aboutScreen

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.alveria.access.WebViewLauncher
import com.alveria.util.NetworkUtils
import com.teltatec.pingid.R
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity
import com.teltatec.v2.utils.AccessibilityHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AboutFragment : Hilt_AboutFragment() {

    private val viewModel: AboutViewModel by viewModels()

    @Inject
    lateinit var webViewLauncher: WebViewLauncher

    private val eventBusObserver = Observer<Boolean> { isVisible ->
        viewModel.setToggleEnabled(isVisible)
    }

    private fun initObservers() {
        viewModel.showDialog.observe(viewLifecycleOwner) { showDialog ->
            if (showDialog) {
                // Resetting the flag first stops a re-delivered true value, such as on view
                // recreation, from opening the link again.
                viewModel.dismissDialog()
                openPrivacyPolicy()
            }
        }

        viewModel.messageResId.observe(viewLifecycleOwner) { resId ->
            if (AccessibilityHelper.isTalkBackEnabled()) {
                lifecycleScope.launch {
                    // Announces after one second; if the view is gone by then, nothing is spoken.
                    delay(1000)
                    view?.announceForAccessibility(getString(resId))
                }
            }
        }

        // Observe the shared flag from the event bus
        PingIdEventBus.observeFlagWithOwner(this, eventBusObserver)
    }

    private fun openPrivacyPolicy() {
        activity?.let {
            (it as HomeActivity).homeViewModel.setWentToExternalBrowser(true)

            try {
                // Clearing the lock flag lets the return from the browser skip the app lock; the
                // catch block or onResume sets it back to true.
                SharedCacheData.setLockAppOnPrivacy(false)
                webViewLauncher.launchPrivacyPoliciesUri(
                    it,
                    getString(R.string.privacy_policy_link)
                )
            } catch (e: ActivityNotFoundException) {
                // No app available to open the link
                SharedCacheData.setLockAppOnPrivacy(true)
                it.homeViewModel.setWentToExternalBrowser(false)
            }
        }
    }

    @Composable
    override fun ComposeContent() {
        // Requires the activity to host a NavHostFragment under this id, since the cast is
        // unchecked and throws otherwise.
        val navController = (activity?.supportFragmentManager?.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        AboutScreen(
            aboutViewModel = viewModel,
            popBack = {
                navController.popBackStack()
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the event-bus observer that initObservers registered with this fragment as
        // owner.
        PingIdEventBus.removeFlagObservers(this)
    }

    override fun onResume() {
        super.onResume()
        viewModel.setToggleEnabled(NetworkUtils.isConnected())
        // Re enter the app from the Privacy Policy Web page
        if (!SharedCacheData.isLockAppOnPrivacy()) {
            lifecycleScope.launch {
                // After 500 ms the lock is turned back on, so only this one return from the
                // browser is exempt.
                delay(500)
                SharedCacheData.setLockAppOnPrivacy(true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }
}
