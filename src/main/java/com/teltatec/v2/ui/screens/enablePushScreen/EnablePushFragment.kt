package com.teltatec.v2.ui.screens.enablePushScreen

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.teltatec.v2.helpers.PermissionEvent
import com.teltatec.v2.helpers.PermissionHelper
import dagger.hilt.android.AndroidEntryPoint

/**
 * Asks again for the notification permission after it was refused on the welcome screen; a
 * permanently refused permission sends the user to the app's settings.
 */
@AndroidEntryPoint
class EnablePushFragment : Hilt_EnablePushFragment() {

    private val enablePushViewModel: EnablePushViewModel by viewModels()

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPermissionsEvent(if (isGranted) PermissionEvent.Granted else PermissionEvent.Dismissed)
    }

    private fun onPermissionsEvent(event: PermissionEvent) {
        enablePushViewModel.onEvent(PermissionsScreenEvent.OnPermissionsEvent(event))
    }

    @Composable
    override fun ComposeContent() {
        EnablePushScreen(
            enablePushViewModel = enablePushViewModel,
            onPermissionClicked = {
                PermissionHelper().requestNotificationPermissionWithLauncher(
                    allowToOpenSetting = true,
                    activity = activity,
                    launcher = permissionLauncher,
                    onPermissionsEvent = ::onPermissionsEvent
                )
            },
            onNavigate = { destination -> findNavController().navigate(destination) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Onboarding reaches this screen with the welcome screen popped, so with nothing to go back
        // to the pairing screen follows.
        enablePushViewModel.popBackEvents.observe(viewLifecycleOwner) {
            if (!findNavController().popBackStack()) {
                findNavController().navigate(enablePushViewModel.enablePushUIModel.pairingFragmentId)
            }
        }
    }
}
