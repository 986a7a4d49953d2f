package com.teltatec.v2.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
A private composable function that creates a customized `TextStyle` for an OTP time counter display.

This function sets text alignment, font weight, font family, font size, and line height 
for the OTP time counter. The font size and line height values are retrieved from dimension resources.

@param color The text color for the counter.

@return A TextStyle object representing the OTP time counter style.
 */
@Composable
private fun createOtpTimeCounterStyle(color: Color): TextStyle {
    // The sizes are fixed to the screen_otp_time_counter dimens instead of being passed in, so
    // only the color varies between calls. Resizing the counter means editing those resources.
    return TextStyle(
        color = color,
        fontSize = getScaledSp(
            dimensionResource(id = com.teltatec.pingid.R.dimen.screen_otp_time_counter_text)
        ),
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center,
        lineHeight = getScaledSp(
            dimensionResource(id = com.teltatec.pingid.R.dimen.screen_otp_time_counter_text_line_height)
        ),
    )
}

/**
 * Color is the only argument. Callers change the counter's color without needing another style
 * function, and must invoke this from a composable.
 */
internal val AstroOtpTimeCounter: @Composable (Color) -> TextStyle
    get() = { color -> createOtpTimeCounterStyle(color) }
