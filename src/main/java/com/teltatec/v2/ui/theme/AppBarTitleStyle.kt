package com.teltatec.v2.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
A private composable function that creates a customized `TextStyle` for app bar titles.

This function uses custom colors, font weight, font family, text alignment, and line height 
to provide a distinct visual style for app bar titles.

@param fontSizeRes The resource identifier for the font size value.
@param lineHeightRes The resource identifier for the line height value.

@return A TextStyle object representing the app bar title style.
 */
@Composable
private fun createAppBarTitleStyle(fontSizeRes: Int, lineHeightRes: Int): TextStyle {
    // Both sizes are read as Dp from resources and passed through getScaledSp, so font size and
    // line height get the same conversion. Color comes from AppBarTitleColor, not from
    // MaterialTheme.colors as in the title styles.
    return TextStyle(
        color = AppBarTitleColor,
        fontSize = getScaledSp(dimensionResource(fontSizeRes)),
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Start,
        lineHeight = getScaledSp(dimensionResource(lineHeightRes)),
    )
}

/**
 * The getter returns a new lambda on every read. Call it only inside composition, because
 * dimensionResource reads the current resources. Pass the font size resource first, then the line
 * height resource.
 */
internal val AstroAppBarTitleCustom: @Composable (Int, Int) -> TextStyle
    get() = { fontSizeRes, lineHeightRes -> createAppBarTitleStyle(fontSizeRes, lineHeightRes) }
