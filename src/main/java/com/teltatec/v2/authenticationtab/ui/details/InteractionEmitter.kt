/*
 * Acts as the collector of a Compose interaction flow, turning press events into loading-flag
 * updates on the OtpUiLogic it was given.
 */
package com.teltatec.v2.authenticationtab.ui.details

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.ui.screens.homeOtp.OtpUiLogic

import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class InteractionEmitter(
    private val uiState: OtpUiLogic
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        handleInteraction(value)
    }

    private suspend fun handleInteraction(interaction: Interaction) {
        // Only Press and Cancel change the flag, and a Release or any other interaction has no
        // effect.
        when (interaction) {
            is PressInteraction.Press -> uiState.setIsLoading(true)
            is PressInteraction.Cancel -> uiState.setIsLoading(false)
        }
    }
}
