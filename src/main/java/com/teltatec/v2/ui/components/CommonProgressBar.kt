/*
 * Shows a modal, full-screen spinner dialog with a white caption under it, drawn only while
 * visible is true. Two public wrappers feed one private builder: one passes a localized title
 * followed by three dots, the other leaves the caption empty. Both pass the same 60 dp indicator
 * size. A back press hands control to the caller's onDismiss, while taps outside the dialog are
 * ignored.
 */
package com.teltatec.v2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.getAstroSubtitleSmall

@Suppress("FunctionName")
@Composable
private fun AstroProgressBar(
    visible: Boolean, message: String = "", indicatorSize: Dp = PROGRESS_BAR_SIZE.dp,
    onDismiss: () -> Unit
) {
    if (visible) {
        // Because dismissOnClickOutside is false, only a back press reaches onDismissRequest, and
        // the dialog stays up until the caller sets visible to false.
        Dialog(
            onDismissRequest = { dismissAction(onDismiss) },
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false)
        ) {
            // Exposing test tags as resource ids lets UI automation tools locate the bar and its
            // message by those tags.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { testTagsAsResourceId = true }
                    .testTag("progressBar"),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(modifier = Modifier.size(indicatorSize), color = Color.White)
                Spacer(modifier = Modifier.size(25.dp))
                Text(text = message, modifier = Modifier.testTag("progressBarMessage"),
                    color = Color.White,
                    style = getAstroSubtitleSmall(MaterialTheme.typography)
                )
            }
        }
    }
}

private fun dismissAction(onDismiss: () -> Unit) { onDismiss() }

private const val PROGRESS_BAR_SIZE = 60

@Composable
@Suppress("FunctionName")
fun AstroWaitingProgressBar(
    visible: Boolean,
    onDismiss: () -> Unit
) {
    // The caption is the localized title with "..." appended, so a title X is shown as X...
    AstroProgressBar(
        visible,
        stringResource(R.string.progress_bar_title) + "...",
        PROGRESS_BAR_SIZE.dp,
        onDismiss
    )
}

@Composable
@Suppress("FunctionName")
fun AstroWaitingProgressBarNoTitle(
    visible: Boolean,
    onDismiss: () -> Unit
) {
    // Leaves message at its default, so the Text under the spinner has no caption.
    AstroProgressBar(visible = visible, indicatorSize = PROGRESS_BAR_SIZE.dp, onDismiss = onDismiss)
}
