package com.teltatec.v2.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
A private composable function that creates a customized `TextStyle` for alert content, 
displayed centered and with a specific color and font weight.

@param lineHeightRes The resource identifier for the line height value.
@param fontSizeRes The resource identifier for the font size value.

@return A TextStyle object representing the alert content style.
 */
@Composable
private fun createContentAlertStyle(lineHeightRes: Int, fontSizeRes: Int): TextStyle {
    // This is the only style here whose function takes the line height resource before the font
    // size resource. The lambda below keeps that same order.
    return TextStyle(
        color = ContentAlertColor,
        fontSize = getScaledSp(dimensionResource(fontSizeRes)),
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center,
        lineHeight = getScaledSp(dimensionResource(lineHeightRes)),
    )
}

/**
 * The arguments are (lineHeightRes, fontSizeRes), the reverse of the other Astro styles. Since
 * both are Int, a swapped call compiles without complaint.
 */
internal val AstroContentAlertCustom: @Composable (Int, Int) -> TextStyle
    get() = { lineHeightRes, fontSizeRes -> createContentAlertStyle(lineHeightRes, fontSizeRes) }
