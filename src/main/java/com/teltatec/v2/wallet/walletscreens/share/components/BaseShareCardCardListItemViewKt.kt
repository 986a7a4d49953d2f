/*
 * Draws one credential row: an icon on the left, and a primary and secondary line of text stacked
 * to its right. Which icon is drawn depends on whether imageUrl is null. Both texts fall back to
 * an empty string and are cut to a single line with an ellipsis, so long values never make the row
 * taller.
 */
package com.teltatec.v2.wallet.walletscreens.share.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.components.loadImageIcon
import com.teltatec.v2.ui.theme.getAppCalloutXS600SemiBold16
import com.teltatec.v2.ui.theme.getAppSubtitle600SemiBold20

private const val rowPadding = 15
private const val spacerWidth = 16
/**
 * Used in sp as the primary text's line height, replacing the line height that comes with the
 * subtitle style.
 */
private const val primaryTextSize = 18.7

@Composable
fun BaseShareCardCardListItemView(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    primaryText: String?,
    secondaryText: String?
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(rowPadding.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        imageUrl?.let {
            // A present URL is loaded at a fixed 36 dp. The same placeholder drawable is passed
            // both as a painter and as a resource id.
            loadImageIcon(
                imageUrl = imageUrl,
                placeholder = painterResource(R.drawable.ic_cred_placeholder),
                modifier = Modifier.size(36.dp),
                imageDescription = "",
                placeholderId = R.drawable.ic_cred_placeholder
            )
        } ?: run {
            // The fallback placeholder has no size modifier, so it is drawn at the drawable's own
            // size rather than 36 dp, and the text column may shift.
            Image(
                painterResource(id = R.drawable.ic_cred_placeholder),
                contentDescription = null
            )
        }
        Spacer(modifier = Modifier.width(spacerWidth.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Empty text still lays out one line, so the two-line layout keeps its shape when
            // primaryText or secondaryText is null.
            Text(
                text = primaryText ?: "",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.getAppSubtitle600SemiBold20().copy(lineHeight = primaryTextSize.sp)
            )
            Text(
                text = secondaryText ?: "",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.getAppCalloutXS600SemiBold16()
            )
        }
    }
}
