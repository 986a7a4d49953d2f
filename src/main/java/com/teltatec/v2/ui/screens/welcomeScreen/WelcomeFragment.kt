/*
 * Shows the welcome Compose screen and connects its view model to the activity-shared onboarding
 * model, the notification permission request and navigation. Once the view exists, the shared
 * model becomes the navigator and its push setting toggles the permission check. Toast message ids
 * are read aloud to TalkBack users after five seconds. Permission results flow back to the welcome
 * model, and navigation runs only for destinations that isUnpairedMessage accepts while the
 * welcome destination is current.
 */
package com.teltatec.v2.ui.screens.welcomeScreen

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.helpers.PermissionEvent
import com.teltatec.v2.helpers.PermissionHelper
import com.teltatec.v2.ui.OnBoardingViewModel
import com.teltatec.v2.ui.navigation.navOptionsBuilder
import com.teltatec.v2.utils.AccessibilityHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class WelcomeFragment : WelcomeFragmentHiltBase() {

    private val welcomeViewModel: WelcomeViewModel by viewModels()
    private val sharedViewModel: OnBoardingViewModel by activityViewModels()

    @Inject lateinit var dataFetcher: DataFetcher

    @Composable
    override fun ComposeContent() {
        WelcomeScreen(
            welcomeViewModel = welcomeViewModel,
            onPermissionChecked = { requestNotificationPermission() },
            onNavigate = { destinationId, navOptions ->
                handleNavigationRequest(destinationId, navOptions)
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        welcomeViewModel.navigator = sharedViewModel
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // re-created view does not stack duplicate observers.
        sharedViewModel.pushEnabled.observe(viewLifecycleOwner) {
            welcomeViewModel.setPermissionCheckEnabled(it)
        }
        welcomeViewModel.toastMessageLiveData.observe(viewLifecycleOwner) { messageId ->
            if (AccessibilityHelper.isTalkBackEnabled()) {
                // Announce the message after a short delay
                viewLifecycleOwner.lifecycleScope.launch {
                    // Launched in the view lifecycle scope, so destroying the view during this
                    // wait cancels the announcement.
                    delay(5000L)
                    view.announceForAccessibility(getString(messageId))
                }
            }
        }
    }

    private fun requestNotificationPermission() {
        PermissionHelper().requestNotificationPermission(activity) { onUtilsResultComplete(it) }
    }
    private fun onUtilsResultComplete(event: PermissionEvent) {
        welcomeViewModel.onPermissionsResult(event)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this fragment re-checks whether the device was
        // unpaired manually.
        welcomeViewModel.checkIfUnpairedManually()
    }

    private fun handleNavigationRequest(destinationId: Int, navOptions: WelcomeNavOptions?) {
        if (welcomeViewModel.isUnpairedMessage(destinationId)) {
            val navController = findNavController()
            // Requests that arrive after navigation has already left this screen are dropped
            // rather than navigating from another destination.
            val isWelcomeFragment = navController.currentDestination?.label?.contains("WelcomeFragment") == true
            if (!isWelcomeFragment) return
            val navOptionsBuilder = navOptionsBuilder()
            if (navOptions != null) {
                // Without options the destination is pushed on top of the back stack. With them,
                // entries above popUpTo are removed first, and popUpTo itself too when isInclusive
                // is true.
                navOptionsBuilder.setPopUpTo(navOptions.popUpTo, navOptions.isInclusive)
            }
            navController.navigate(destinationId, null, navOptionsBuilder.build())
        }
    }
}
