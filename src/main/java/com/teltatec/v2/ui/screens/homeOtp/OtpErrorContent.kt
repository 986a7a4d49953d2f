/*
 * Draws the error state of the OTP circle: a full-size error image with an accessibility
 * description, and a subtitle text centred inside a circular clip. Which subtitle is shown is
 * decided by OtpUiLogic.getSubtitleRes, so the wording depends on the state that object holds.
 */
package com.teltatec.v2.ui.screens.homeOtp

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.getAstroOtpErrorMessage

@Composable
fun errorCircleWithShadowImage() {
    Image(
        painter = painterResource(id = R.drawable.otp_circle_shadow_error),
        contentDescription = stringResource(
            id = R.string.accessibility_otp_timer_disabled,
        ),
        modifier = Modifier.fillMaxSize(),
    )
}

@Composable
fun syncErrorTextField(
    modifier: Modifier,
    otpUiLogic: OtpUiLogic,
) {
    // Turns the resource id chosen by OtpUiLogic into text for the current locale.
    val subTitle = stringResource(otpUiLogic.getSubtitleRes())

    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .clip(shape = CircleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        // Extends the caller's modifier: it clips the text to a circle, fills the parent and then
        // centres the text. The 35dp padding keeps the text off the circle's curved edge. The 3dp
        // border is transparent, so it draws nothing.
        Text(
            text = subTitle,
            modifier =
                modifier
                    .clip(shape = CircleShape)
                    .border(
                        width = 3.dp,
                        Color.Transparent,
                        shape = CircleShape,
                    ).fillMaxSize()
                    .wrapContentSize(Alignment.Center)
                    .padding(35.dp),
            style = getAstroOtpErrorMessage(MaterialTheme.typography),
        )
    }
}
