package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.dp

/** Card and icon dimensions of the authentication and wallet cards. */
object ThemeDimens {
    val cardElevation = 4.dp
    val cornerRadius = 8.dp
    val iconTextSpacing = 8.dp
    val shadowElevation = 4.dp
}
