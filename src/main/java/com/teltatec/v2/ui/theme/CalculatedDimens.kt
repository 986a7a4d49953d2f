package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.dp

/** Paddings of the clock-sync screen. */
object CalculatedDimens {
    fun horizontalPadding() = 20.dp
    fun topPadding() = 24.dp
}
