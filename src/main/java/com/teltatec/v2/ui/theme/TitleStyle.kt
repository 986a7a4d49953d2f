/*
 * Builds a bold, start-aligned sans-serif title TextStyle from two dimension resource ids, each
 * passed through getScaledSp, and colours it with the current MaterialTheme onSurface colour.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

@Composable
private fun createTitleStyle(fontSizeRes: Int, lineHeightRes: Int): TextStyle {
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
 * Each access builds a new composable lambda, so call it only during composition, where resources
 * and the theme can be read.
 */
internal val AstroTitleCustom: @Composable (Int, Int) -> TextStyle
    get() = { fontSizeRes, lineHeightRes -> createTitleStyle(fontSizeRes, lineHeightRes) }
