/*
 * Builds a bold, start-aligned sans-serif TextStyle with a colour given by the caller, reading
 * font size and line height from dimension resource ids through getScaledSp.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

@Composable
private fun createTitleWithColorStyle(fontSizeRes: Int, lineHeightRes: Int, color: Color): TextStyle {
    return TextStyle(
        color = color,
        fontSize = getScaledSp(dimensionResource(fontSizeRes)),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Start,
        lineHeight = getScaledSp(dimensionResource(lineHeightRes)),
    )
}

/**
 * Arguments go font size id, line height id, then colour; swapping the two ids swaps size and
 * spacing without error, since both are plain Ints.
 */
internal val AstroTitleCustom2: @Composable (Int, Int, Color) -> TextStyle
    get() = { fontSizeRes, lineHeightRes, color -> createTitleWithColorStyle(fontSizeRes, lineHeightRes, color) }
