/*
 * Draws a small "new" badge with white text on the theme's new-label background, with an 8dp
 * rounded top-start corner. The offset chooses whether the bottom-end corner is rounded too.
 */
package com.teltatec.v2.authenticationtab.ui.components.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppColors

@Composable
fun AccountNewLabel(modifier: Modifier = Modifier, offset: Float = 0f) {

    // Past an 8dp offset the bottom-end corner is no longer rounded
    val shape = if (offset < -8.dp.value) {
        // For example, offset -10f is below -8f (8.dp.value), so only the top-start corner stays
        // rounded. Offset is compared as a plain number on the dp scale.
        RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
    } else {
        // At the default 0f, or any offset from -8f upward, both top-start and bottom-end are
        // rounded at 8dp.
        RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 8.dp, bottomStart = 0.dp)
    }

    // Clip comes before background so the fill takes the chosen shape. The minimum size keeps the
    // badge at least 50 by 24 dp even for short text.
    Box(
        modifier = modifier
            .defaultMinSize(minWidth = 50.dp, minHeight = 24.dp)
            .clip(shape)
            .background(AppColors.newLabelBackground()),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.neo_new),
            color = Color.White,
            style = MaterialTheme.typography.body2,
            modifier = Modifier.padding(horizontal = 5.dp)
        )
    }
}

@Preview(showBackground = true, name = "AccountNewLabel - Default")
@Composable
fun AccountNewLabelPreview() {
    // Default offset 0f, so this shows the rounded bottom-end corner.
    AccountNewLabel()
}

@Preview(showBackground = true, name = "AccountNewLabel - With Offset")
@Composable
fun AccountNewLabelPreviewWithOffset() {
    // -10f is past the -8f threshold, so this shows the squared bottom-end corner.
    AccountNewLabel(offset = -10f)
}
