/*
 * Shows the PIN-creation Compose screen inside a Hilt-injected fragment and supplies its back
 * action. The activity-scoped OnBoardingViewModel is looked up only when the composition's
 * activity is a ComponentActivity. The back lambda is remembered, and rebuilt only when the
 * fragment or that view model changes.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import com.teltatec.v2.ui.OnBoardingActivity
import com.teltatec.v2.ui.OnBoardingViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CreatePinCodeFragment : HiltInjectableFragment() {

    @Composable
    override fun ComposeContent() {

        val activity = LocalActivity.current as? ComponentActivity
        // Scoping to the activity shares one instance with other callers on that activity instead
        // of creating one per fragment.
        val sharedViewModel: OnBoardingViewModel? = if (activity != null)
            hiltViewModel<OnBoardingViewModel>(activity)
        else null

        // During onboarding the shared view model handles it; otherwise the host activity is closed
        val onBackPressed: () -> Unit = remember(this, sharedViewModel) {
            {
                // The fragment's activity is read when back is pressed, not at composition, so a
                // detached fragment (null activity) or a missing view model makes back do nothing.
                val currentActivity = this@CreatePinCodeFragment.activity
                when (currentActivity) {
                    is OnBoardingActivity -> sharedViewModel?.skipPairingAndFinish()
                    else -> currentActivity?.finish()
                }
            }
        }

        CreatePinCodeScreen(onBackPressed = onBackPressed)
    }
}
