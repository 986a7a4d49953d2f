/*
 * Fixed dp sizes that composables read for icons, text spacing, image height, general spacing and
 * button height.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object AppDimens {
    val iconSize = 50.dp
    val textSpacing = 10.dp
    val imageHeight = 120.dp
    val spacing = 16.dp
    fun buttonHeight() = 48.dp
}
