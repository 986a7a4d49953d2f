/*
 * Base for onboarding screens that share the activity-scoped OnBoardingViewModel. onPause cancels
 * onboarding and onStop resets its values, each before calling the superclass.
 */
package com.teltatec.v2.ui

import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.activityViewModels

@AndroidEntryPoint
abstract class ActivationFragment : HiltInjectedFragment() {

    val onBoardingViewModel: OnBoardingViewModel by activityViewModels()

    override fun onPause() {
        onBoardingViewModel.cancelOnboarding()
        super.onPause()
    }

    override fun onStop() {
        onBoardingViewModel.resetOnboardingValues()
        super.onStop()
    }
}
