/*
 * Hosts the change-PIN screen in a fragment and decides how leaving it works. The screen gets
 * handleBack as its popBack callback. Inside PinCodeActivity the whole activity finishes;
 * otherwise a lifecycle-bound coroutine pops the navigation back stack.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode

import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.pincode.PinCodeActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
@Instrumented
class ChangePinCodeFragment : HiltChangePinCodeFragment() {

    private fun handleBack() {
        if (activity is PinCodeActivity) {
            activity?.finish()
        } else {
            // The coroutine runs in lifecycleScope, so it is cancelled along with the fragment's
            // lifecycle.
            lifecycleScope.launch {
                // Waits 100 ms before reading the navigation controller.
                delay(100)

                val hasPreviousDestination = findNavController().currentBackStackEntry != null
                // Pops only when the controller reports a current back-stack entry; otherwise the
                // call does nothing.
                if (hasPreviousDestination) {
                    findNavController().popBackStack()
                }
            }
        }
    }

    @Composable
    override fun ComposeContent() {
        ChangePinCodeScreen(popBack = ::handleBack)
    }
}
