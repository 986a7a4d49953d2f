/*
 * Hosts Compose content inside a SecureFrameLayout, so its obscured-window touch filter covers
 * that content. createSecureView builds the frame with a single ComposeView child, and the
 * wrapper's update step reaches that child by index 0 to swap in new content.
 */
package com.teltatec.v2.ui.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView

@Suppress("FunctionName")
@Composable
fun SecureScreenWrapper(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The factory runs once; the update block hands a later content lambda to the ComposeView.
    AndroidView(
        factory = { context ->
            createSecureView(content, context)
        },
        modifier = modifier,
        update = { (it.getChildAt(0) as ComposeView).setContent(content) }
    )
}

private fun createSecureView(
    content: @Composable (() -> Unit),
    context: Context
): SecureFrameLayout {
    val secureFrameLayout = SecureFrameLayout(context)
    val composeView = ComposeView(context).apply {
        setContent {
            content()
        }
    }
    // The ComposeView must stay the frame's first child, because the update block casts
    // getChildAt(0) to ComposeView.
    secureFrameLayout.addView(composeView)
    return secureFrameLayout
}
