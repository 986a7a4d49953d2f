/*
 * Spacing values in Dp for the authentication screen's sections, items and dividers.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object AuthScreen {
    val sectionSpacing: Dp = 10.dp
    val itemSpacing: Dp = 10.dp
    val dividerSpacing: Dp = 4.dp
}
