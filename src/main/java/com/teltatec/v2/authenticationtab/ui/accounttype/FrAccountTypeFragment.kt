/*
 * Shows the account-type selection screen inside a fragment. Its view model is built through a
 * factory that passes in the shared onBoardingViewModel. The back click asks that same onboarding
 * view model to navigate back.
 */
package com.teltatec.v2.authenticationtab.ui.accounttype

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.ui.ActivationFragment

@Instrumented
class FrAccountTypeFragment : ActivationFragment() {
    private val viewModel: FrAccountTypeViewModel by viewModels(
        factoryProducer = ::createViewModelFactory
    )

    /**
     * Called only when viewModel is first read, so onBoardingViewModel is read at that point and
     * not when the fragment is constructed.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory =
        FrAccountTypeViewModel.ViewModelFactory(onBoardingViewModel)

    @Composable
    override fun ComposeContent() {
        FrAccountTypeScreen(
            viewModel = viewModel,
            onBackClick = ::onCloseRequested
        )
    }

    private fun onCloseRequested() {
        onBoardingViewModel.emitNavigateBack()
    }
}
