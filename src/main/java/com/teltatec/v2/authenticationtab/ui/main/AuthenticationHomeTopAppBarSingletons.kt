/*
 * Holds one composable lambda that draws an empty row filling its parent's full width and height
 * and centers any content on both axes.
 */
package com.teltatec.v2.authenticationtab.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Being an object property, the lambda is created once, so every caller gets the same instance
 * rather than a new one per call.
 */
internal object AuthenticationHomeTopAppBarSingletons {
    // Empty row filling the available space, content centered
    val centeredRowContent: @Composable () -> Unit = {
        Row(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            Arrangement.Center,
            Alignment.CenterVertically,
        ) {
        }
    }
}
