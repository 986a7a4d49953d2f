package com.teltatec.v2.ui.screens.pinCode.changePinCode

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that requests focus after a small delay
 * each time the flow emits true.
 *
 * @param focusRequester The [FocusRequester] to be activated when focus is needed.
 */
class FocusRequestCollector(private val focusRequester: FocusRequester) : FlowCollector<Boolean> {
    /**
     * Emissions are handled one at a time, so the collector suspends on each delay.
     */
    override suspend fun emit(value: Boolean) {
        requestFocusAfterDelay(value)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private suspend fun requestFocusAfterDelay(isEnabled: Boolean) {
        // Focus is requested 300 ms after every emission of true.
        delay(300)
        if (isEnabled) focusRequester.requestFocus()
    }
}
