/*
 * Shows the empty state of the credentials home as a centered column: a title, an illustration, a
 * body message and, optionally, the expired-and-revoked link. Vertical gaps are weighted spacers,
 * so the spacing constants set shares of the leftover height rather than fixed distances. The
 * navigation callback is only handed on to ExpiredAndRevokedText and is never called here.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.ExpiredAndRevokedText
import com.teltatec.v2.ui.theme.LocalePreviews
import com.teltatec.v2.ui.theme.ThemePreviews
import com.teltatec.v2.ui.theme.getAppContent
import com.teltatec.v2.ui.theme.getAppSubtitleSemiBold
import com.teltatec.v2.ui.theme.getDefaultTypography
import com.teltatec.v2.ui.theme.AppThemeLocals
import com.teltatec.v2.wallet.walletscreens.credsHome.navigation.CredsDetailsNavigationParams

private const val ImageWidth = 200
private const val ImageHeight = 150
/**
 * These are relative weights: with the button shown, the five spacers total 77+119+84+30+30 = 340,
 * so the gap above the title takes 77/340 of the free height.
 */
private const val TitleSpacing = 77f
private const val MessageSpacing = 119f
private const val BodySpacing = 84f
private const val ButtonSpacing = 30f
/**
 * Without the button, this single gap replaces the two 30 gaps, which makes the total 355 and
 * enlarges the space under the body.
 */
private const val NoButtonSpacing = 75f

@Composable
fun CredsEmptyImage(title: String? = null) {
    // Fit scales the drawable within 200x150 dp and keeps its aspect ratio; a null title leaves
    // the image with no content description.
    Image(
        painter = painterResource(id = R.drawable.creds_empty_state),
        contentDescription = title,
        modifier = Modifier
            .width(ImageWidth.dp)
            .height(ImageHeight.dp),
        contentScale = ContentScale.Fit
    )
}

@Composable
fun CredsEmptyScreen(
    modifier: Modifier = Modifier,
    showButton: Boolean = false,
    title: String,
    body: String,
    noActiveCreds: Boolean = true,
    onNavigate: (CredsDetailsNavigationParams) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.weight(TitleSpacing))
        Text(
            text = title,
            style = getAppSubtitleSemiBold(getDefaultTypography()).copy(color = AppThemeLocals.getLocalAppTheme().current.titleColor()),
        )
        Spacer(modifier = Modifier.weight(MessageSpacing))

        // The spoken description depends only on noActiveCreds, not on the visible title, so
        // screen readers hear one of two fixed strings.
        val accessibilityText = if (noActiveCreds) {
            stringResource(R.string.neo_no_active_creds)
        } else {
            stringResource(R.string.neo_no_creds_accessibility)
        }

        CredsEmptyImage(title = accessibilityText)
        Spacer(modifier = Modifier.weight(BodySpacing))
        Text(
            text = body,
            style = getAppContent(getDefaultTypography()),
        )

        if (showButton) {
            Spacer(modifier = Modifier.weight(ButtonSpacing))
            ExpiredAndRevokedText(onNavigate = onNavigate)
            Spacer(modifier = Modifier.weight(ButtonSpacing))
        } else {
            Spacer(modifier = Modifier.weight(NoButtonSpacing))
        }
    }
}

@ThemePreviews
@LocalePreviews
@Composable
fun Prev() {
    // The preview shows the button variant with a no-op callback, so tapping the link does
    // nothing.
    CredsEmptyScreen(
        showButton = true,
        title = "title",
        body = "body",
        onNavigate = {}
    )
}
