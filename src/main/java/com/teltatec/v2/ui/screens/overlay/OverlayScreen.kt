/*
 * Draws an interference error as a status message inside the system-bar insets, with one OK button
 * that runs the caller's action.
 */
package com.teltatec.v2.ui.screens.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.primaryButtonContent
import com.teltatec.v2.ui.components.statusMessageContent

@Composable
fun OverlayScreen(
    action: () -> Unit = {},
) {
    // Inset padding keeps the content clear of the status and navigation bars, and the content is
    // aligned to the top-left.
    Box(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        contentAlignment = Alignment.TopStart
    ) {
        // mergeDescendants makes accessibility services read the icon, title and button area as
        // one node.
        statusMessageContent(
            modifier = Modifier.semantics(mergeDescendants = true) {},
            R.drawable.status_device_changed,
            titleRes = R.string.error_title_interference,
            topContent = {},
            testTag = "overlayTitle",
        ) {
            // The button is always enabled; with the default empty action, tapping it does
            // nothing.
            primaryButtonContent(
                textResourceId = R.string.ok_button,
                testTag = "overlayClose",
                isButtonEnabled = true,
                onClick = action
            )
        }
    }
}
