/*
 * Draws a tinted full-screen layer that stops taps from reaching the UI beneath it, with optional
 * content on top. The layers stack in call order inside one Box: the backdrop first, then an
 * invisible tap-consuming layer, and the caller's content last. Because the content comes after
 * the blocker, it sits above it and stays interactive.
 */
package com.teltatec.v2.authenticationtab.ui.accountedit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

@Composable
fun TouchBlockingOverlay(
    color: Color = Color.Gray,
    alpha: Float = 0.6f,
    content: @Composable BoxScope.() -> Unit = TouchBlockingOverlaySingletons.overlayLambda
) {
    val density = LocalDensity.current
    // getTop with the density receiver returns pixels, which matches the pixel-based IntOffset
    // used below.
    val topInset = with(density) {
        WindowInsets.systemBars.getTop(this)
    }
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    Box(modifier = Modifier.fillMaxSize()) {
        // Tinted backdrop, shifted up by the system bar inset so it also covers the status bar area
        Box(
            modifier = Modifier
                .height(screenHeight)
                .fillMaxSize()
                .offset {
                    // A 24 px inset moves the backdrop 24 px upward, so its top edge reaches under
                    // the status bar.
                    IntOffset(x = 0, y = -topInset)
                }
                .background(color.copy(alpha = alpha))
        )

        // Remembered so the same source survives recomposition; with indication null, consumed
        // taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }

        // Consumes taps so they don't reach what lies beneath the overlay
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) { /* swallow taps */ }
                .semantics {
                    // These properties keep screen readers from announcing the blocker as a
                    // clickable element.
                    hideFromAccessibility()
                    disabled()
                }
        )

        // Called after the blocker so this content lies above it and still gets taps.
        content()
    }
}
