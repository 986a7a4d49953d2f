package com.teltatec.v2.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
A private composable function that creates a customized `TextStyle` for body text, 
centered horizontally and using a different font weight.

@param fontSizeRes The resource identifier for the font size value.
@param lineHeightRes The resource identifier for the line height value.

@return A TextStyle object representing the centered body text style.
 */
@Composable
private fun createBodyCenteredStyle(fontSizeRes: Int, lineHeightRes: Int): TextStyle {
    // This matches the title styles except for Light weight and centered text. The color follows
    // MaterialTheme.colors.onSurface, so it changes with the active palette.
    return TextStyle(
        color = MaterialTheme.colors.onSurface,
        fontSize = getScaledSp(dimensionResource(fontSizeRes)),
        fontWeight = FontWeight.Light,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center,
        lineHeight = getScaledSp(dimensionResource(lineHeightRes)),
    )
}

/**
 * Pass the font size resource first, then the line height resource. Both are plain Int, so
 * swapping them still compiles and only shows up as wrongly sized text.
 */
internal val AstroBodyCenteredCustom: @Composable (Int, Int) -> TextStyle
    get() = { fontSizeRes, lineHeightRes -> createBodyCenteredStyle(fontSizeRes, lineHeightRes) }
