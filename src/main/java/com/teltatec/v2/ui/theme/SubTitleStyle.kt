package com.teltatec.v2.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
A private composable function that creates a customized `TextStyle` for subtitles.

This function sets text alignment, font weight, font family, font size, and line height 
for subtitles. The font size and line height values are retrieved from dimension resources based on 
the provided resource identifiers.

@param fontSizeRes The resource identifier for the font size value.
@param lineHeightRes The resource identifier for the line height value.

@return A TextStyle object representing the subtitle style.
 */
@Composable
private fun createSubTitleStyle(fontSizeRes: Int, lineHeightRes: Int): TextStyle {
    // This has the same weight, alignment, font and color as createTitleStyle. A change meant only
    // for subtitles belongs here and should not be copied to the title style.
    return TextStyle(
        color = MaterialTheme.colors.onSurface,
        fontSize = getScaledSp(dimensionResource(fontSizeRes)),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Start,
        lineHeight = getScaledSp(dimensionResource(lineHeightRes)),
    )
}

/**
 * Pass the font size resource first, then the line height resource. This must be called from a
 * composable because it reads resources and MaterialTheme.
 */
internal val AstroSubTitleCustom: @Composable (Int, Int) -> TextStyle
    get() = { fontSizeRes, lineHeightRes -> createSubTitleStyle(fontSizeRes, lineHeightRes) }
