/*
 * Compose building blocks for credential screens: a claim card, a delete-confirmation dialog, a
 * tappable error-colored link, and an SVG renderer. ClaimCard simply forwards to SvgImage with a
 * 200 dp height. SvgImage turns the SVG text into UTF-8 bytes and hands them to Coil with
 * SvgDecoder, so a raw markup string can be rendered without a file or URL. DeleteCredsDialog
 * picks its body text by whether a title is given, and ExpiredAndRevokedText reports taps only
 * through its onNavigate callback.
 */
package com.teltatec.v2.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import coil.size.Dimension
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.getAppSubtitleSmall14
import com.teltatec.v2.utils.extensions.dpToPx
import com.teltatec.v2.wallet.walletscreens.credsHome.navigation.CredsDetailsNavigationParams

/**
 * Claim card component
 */
@Composable
fun ClaimCard(
    title: String?,
    svgIcon: String,
    modifier: Modifier = Modifier
) {
    SvgImage(
        title = title,
        svg = svgIcon,
        modifier = modifier,
        heightDp = 200
    )
}
@Composable
fun DeleteCredsDialog(
    title: String? = null,
    onDeleteCreds: () -> Unit,
    onCancel: () -> Unit
) {
    // A non-null title is formatted into the single-credential message, and a null title yields
    // null so the generic body below is used.
    val bodyOne = title?.let {
        stringResource(R.string.creds_dialog_delete_one_body, title)
    }

    val body = bodyOne ?: stringResource(R.string.creds_dialog_delete_body)

    // onAction runs onDeleteCreds and onClose runs onCancel, and the "Unpair" test tag lets UI
    // tests find the confirm button.
    NonCancelableActionDialog(
        buttonOne = stringResource(R.string.creds_dialog_delete_button),
        cancelButton = stringResource(R.string.neo_cancel),
        testTagButtonOne = "Unpair",
        title = stringResource(R.string.creds_dialog_delete_title),
        body = body,
        onAction = { onDeleteCreds() },
        onClose = { onCancel() }
    )
}

@Composable
fun ExpiredAndRevokedText(
    onNavigate: (CredsDetailsNavigationParams) -> Unit,
    modifier: Modifier = Modifier
) {
    val viewRevoked = stringResource(R.string.neo_view_revoked_creds)
    val typography = MaterialTheme.typography
    val style = typography.getAppSubtitleSmall14()
    val textColor = AppColors.getErrorText()
    val localModifier = modifier
        .fillMaxWidth()
        .padding(top = 20.dp)
    // With indication set to null, taps give no ripple, and remember keeps one source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    Text(
        text = viewRevoked,
        modifier = localModifier.clickable(indication = null,
            interactionSource = interactionSource,
        ) {
            // Each tap sends the same fixed parameters, 2 and null.
            onNavigate(
                CredsDetailsNavigationParams(2, null)
            )
        },
        color = textColor,
        style = style
    )
}
/**
 * SVG Image component for displaying SVG icons from Coil SvgDecoder
 *
 * @param title The content description for accessibility
 * @param svg The SVG string to display
 * @param modifier Modifier for the image
 * @param heightDp The minimum height of the image in DP (defaults to 200)
 */
@Composable
fun SvgImage(
    title: String?,
    svg: String,
    modifier: Modifier = Modifier,
    heightDp: Int = 200
) {
    val context = LocalContext.current
    // Coil's Dimension.Pixels takes pixels, so the dp height is converted first.
    val heightPx = context.dpToPx(heightDp)

    // Create image request decoding the SVG string with the SVG decoder
    val imageRequest = remember(svg, heightPx) {
        ImageRequest.Builder(context)
            .data(svg.toByteArray(Charsets.UTF_8))
            .decoderFactory(SvgDecoder.Factory())
            .size(
                width = Dimension.Undefined,
                height = Dimension.Pixels(heightPx)
            )
            .build()
    }

    val painter = rememberAsyncImagePainter(imageRequest)

    Image(
        painter = painter,
        contentDescription = title?.let { "$it Creds" },
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = heightDp.dp),
        contentScale = ContentScale.FillBounds
    )
}
