/*
 * Pairs one CardAction with the color, drawable id and content description id used to draw a card
 * button.
 */
package com.teltatec.v2.authenticationtab.ui.components.card

import androidx.compose.ui.graphics.Color
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class AccountButtonData(
    val type: CardAction,
    val color: Color,
    val drawableId: Int,
    val contentDescription: Int,
)
