package com.teltatec.v2.ui.screens.location

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.teltatec.v2.helpers.PermissionEvent
import com.teltatec.v2.helpers.PermissionHelper
import com.teltatec.v2.ui.OnBoardingActivity
import com.teltatec.v2.ui.OnBoardingViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Explains location collection and asks for the location permissions.
 */
@AndroidEntryPoint
class LocationFragment : HiltLocationFragment() {

    private val locationViewModel: LocationViewModel by viewModels()

    private val onBoardingViewModel: OnBoardingViewModel by activityViewModels()

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grants ->
        locationViewModel.onEvent(LocationEvent.OnPermissionsEvent(
            if (grants.values.all { it }) PermissionEvent.Granted else PermissionEvent.Dismissed))
    }

    @Composable
    override fun ComposeContent() {
        LocationScreen(
            locationViewModel = locationViewModel,
            onPermissionClicked = {
                PermissionHelper().requestLocationPermissions(activity = requireActivity(), launcher = permissionLauncher) { event ->
                    locationViewModel.onEvent(LocationEvent.OnPermissionsEvent(event))
                }
            },
            onNavigate = {
                findNavController().popBackStack()
                // During a pairing this screen comes after the activation; the pairing goes on
                // with the PIN step or its finalization.
                if (activity is OnBoardingActivity) onBoardingViewModel.proceedAfterPinCheck()
            }
        )
    }
}
