/*
 * Fixed dp sizes for illustrations, message and button spacing, the title bar and icon padding.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object AppSpacing {
    val illustrationSize = 50.dp
    val messageSpacing = 12.dp
    val buttonSpacing = 13.dp
    val titleBarHeight = 56.dp
    /**
     * Returns titleBarHeight, so both stay at 56.dp together.
     */
    fun barHeight() = titleBarHeight
    fun iconEndPadding() = 16.dp
    fun iconStartPadding() = 16.dp
}
