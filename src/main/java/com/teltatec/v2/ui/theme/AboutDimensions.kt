/*
 * Fixed spacing and size values in Dp for the About screen's title, divider, body text and dot.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object AboutDimensions {
    val titleSpacing: Dp = 25.dp
    val dividerHeight: Dp = 40.dp
    val bodySpacing: Dp = 25.dp
    val dotSize: Dp = 5.dp
}
