/*
 * Draws the home screen's empty state: the device status bar, then a centred column with a title,
 * a fixed-size illustration and a line of explanatory text. Four weighted spacers split the
 * column's free vertical height, so the gaps scale with screen height while the image keeps its
 * size. A preview function renders it under the theme and locale preview annotations.
 */
package com.teltatec.v2.ui.screens.homeOtp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppThemeLocals
import com.teltatec.v2.ui.theme.LocalePreviews
import com.teltatec.v2.ui.theme.ThemePreviews
import com.teltatec.v2.ui.theme.getAppContent
import com.teltatec.v2.ui.theme.getAppSubtitleSemiBold
import com.teltatec.v2.ui.theme.getDefaultTypography
import com.teltatec.v2.utils.DeviceState
import com.teltatec.v2.utils.DisplayDeviceStatusBar

/**
 * Used for both width and height, so the illustration is always square.
 */
private const val IMAGE_SIZE = 206
/**
 * The four spacer weights sum to 300, so with 600 dp of free height the spacers get 154, 182, 114
 * and 150 dp from top to bottom.
 */
private const val SPACER_TOP_WEIGHT = 77f
private const val SPACER_TITLE_WEIGHT = 91f
private const val SPACER_IMAGE_WEIGHT = 57f
private const val SPACER_BOTTOM_WEIGHT = 75f

@Composable
fun EmptyHomeScreen(modifier: Modifier, deviceState: DeviceState?) {
    // The status bar sits above the content column, which then fills the remaining space.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        DisplayDeviceStatusBar(deviceState = deviceState)
        // The caller's modifier is applied before fillMaxSize and the 20 dp side padding, so any
        // padding passed in adds to it.
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.weight(SPACER_TOP_WEIGHT))
            Text(
                text = stringResource(R.string.ping_id_empty_state_title),
                style = getAppSubtitleSemiBold(getDefaultTypography()).copy(
                    color = AppThemeLocals.getLocalAppTheme().current.titleTextColor()
                )
            )
            Spacer(modifier = Modifier.weight(SPACER_TITLE_WEIGHT))
            PingIDEmptyImage()
            Spacer(modifier = Modifier.weight(SPACER_IMAGE_WEIGHT))
            Text(
                text = stringResource(R.string.neo_pair_your_app_with_your_organization_to_authenticate),
                style = getAppContent(getDefaultTypography())
            )
            Spacer(modifier = Modifier.weight(SPACER_BOTTOM_WEIGHT))
        }
    }
}

@Composable
fun PingIDEmptyImage() {
    // FillBounds stretches the drawable to exactly 206 by 206 dp, even if its own aspect ratio
    // differs.
    Image(
        painter = painterResource(id = R.drawable.auth_empty_state),
        contentDescription = stringResource(R.string.neo_no_otp),
        modifier = Modifier
            .width(IMAGE_SIZE.dp)
            .height(IMAGE_SIZE.dp),
        contentScale = ContentScale.FillBounds
    )
}

@ThemePreviews
@LocalePreviews
@Composable
fun Prev() {
    // Renders the screen with an extra 25 dp of padding and no device state.
    EmptyHomeScreen(modifier = Modifier.padding(25.dp), deviceState = null)
}
