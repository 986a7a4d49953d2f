/*
 * Draws one selectable entry for the share list: a radio indicator beside a shadowed, rounded card
 * of fixed height. BaseShareCardCardListItemView fills the card from the logo URL, title and
 * subtitle. The whole row is the tap target, and selection state stays with the caller, which
 * passes selected in and receives onSelect. A preview shows a selected card with sample text and
 * no logo.
 */
package com.teltatec.v2.wallet.walletscreens.share.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.ThemeDimens
import com.teltatec.v2.utils.extensions.clickableWithoutIndication

@Composable
@Preview(showBackground = true)
fun PreviewShareCardItem() {
    ShareCardItem(selected = true, onSelect = {}, logoUrl = null, title = "Employee Badge", subtitle = "Example Corp")
}

/**
 * The card height and corner radius are in dp, and the shadow and the clip share one corner radius
 * so their outlines match.
 */
private val cardHeight = 72
private val cornerRadius = 8

@Composable
fun ShareCardItem(
    selected: Boolean,
    onSelect: () -> Unit,
    logoUrl: String?,
    title: String?,
    subtitle: String?,
) {
    // Because the Row itself is clickable, a tap anywhere, including on the radio, calls onSelect.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableWithoutIndication(onSelect),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With onClick null the radio only displays state and takes no taps of its own. All three
        // colors are the same, so only the filled dot shows selection.
        RadioButton(
            selected = selected,
            onClick = null,
            modifier = Modifier.padding(end = 10.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = AppColors.radioColor,
                unselectedColor = AppColors.radioColor,
                disabledColor = AppColors.radioColor,
            )
        )
        // The shadow comes before the clip so it is drawn outside the rounded shape. The clip then
        // keeps the background inside the corners.
        Box(
            modifier = Modifier
                .shadow(
                    elevation = ThemeDimens.shadowElevation,
                    shape = RoundedCornerShape(cornerRadius.dp),
                    ambientColor = AppColors.shadowColor,
                    spotColor = AppColors.shadowColor,
                )
                .clip(RoundedCornerShape(cornerRadius.dp))
                .height(cardHeight.dp)
                .then(Modifier.fillMaxWidth())
                .background(AppColors.cardBackground),
            contentAlignment = Alignment.TopStart
        ) {
            // The nullable logo, title and subtitle are passed through unchanged.
            BaseShareCardCardListItemView(
                imageUrl = logoUrl,
                primaryText = title,
                secondaryText = subtitle
            )
        }
    }
}
