package com.teltatec.v2.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Wraps a ComposeFragment's content in a Box padded by the system bar insets, so it is laid out
 * clear of the status and navigation bars. The content is aligned to the top start.
 */
class ComposeFragmentBoxContent(private val fragment: ComposeFragment) {

    @Composable
    fun content() {
        Box(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars), contentAlignment = Alignment.TopStart) {
            fragment.ComposeContent()
        }
    }
}
