/*
 * Two composables draw one image centred in a square box with bounded size: one takes an Android
 * Bitmap, the other a drawable resource. Each box's semantics block calls a private helper that
 * sets testTagsAsResourceId, so the test tag on the inner Image can appear as a resource id to UI
 * test tools. The bitmap box is capped by a dimension resource, and the drawable box is held
 * between 122 dp and a given size.
 */
package com.teltatec.v2.ui.components

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.Dimens2

@Composable
fun BitmapImage(
    bitmap: Bitmap,
    modifier: Modifier,
    @StringRes contentDescriptionRes: Int,
    contentScale: ContentScale = ContentScale.Fit,
    testTag: String = ""
) {
    // sizeIn comes before aspectRatio so that the square is chosen inside the max bounds; a 200 dp
    // cap yields at most 200 by 200.
    Box(
        modifier = modifier
            .semantics { bitmapImageSemantics(this) }
            .sizeIn(
                maxWidth = dimensionResource(R.dimen.image_dimension_change_device),
                maxHeight = dimensionResource(R.dimen.image_dimension_change_device)
            ) // Ensures max size
            .aspectRatio(1f), // Keeps it square
        contentAlignment = Alignment.Center
    ) {
        // fillMaxSize stretches the image's bounds to the whole square, and contentScale then
        // decides how the bitmap fits inside them.
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = stringResource(contentDescriptionRes),
            modifier = Modifier
                .fillMaxSize()
                .testTag(testTag),
            contentScale = contentScale
        )
    }
}

/**
 * This is set on the Box's node, so it covers the Image's test tag below it.
 */
private fun bitmapImageSemantics(properties: SemanticsPropertyReceiver) {
    properties.testTagsAsResourceId = true
}

@Composable
fun CustomFlexibleImageBox(
    modifier: Modifier = Modifier,
    @DrawableRes drawableRes: Int,
    contentDescriptionRes: Int,
    contentScale: ContentScale = ContentScale.Fit,
    testTag: String = "",
    size: Dp = Dimens2.maxImageSize()
) {
    // With the default size from Dimens2.maxImageSize(), the square's side lies between 122 dp and
    // that size.
    Box(
        modifier = modifier
            .semantics { flexibleImageSemantics(this) }
            .sizeIn(minWidth = 122.dp, minHeight = 122.dp, maxWidth = size, maxHeight = size) // Ensures min and max size
            .aspectRatio(1f), // Keeps it square
        contentAlignment = Alignment.Center
    ) {
        // A non-positive resource id means no content description
        val contentDescription = if (contentDescriptionRes > 0) {
            stringResource(contentDescriptionRes)
        } else {
            null
        }
        // Without fillMaxSize, the Image is sized from the painter within the box's constraints
        // and centred by contentAlignment.
        Image(
            painter = painterResource(drawableRes),
            contentDescription = contentDescription,
            modifier = Modifier.testTag(testTag),
            contentScale = contentScale
        )
    }
}

/**
 * This has the same effect as bitmapImageSemantics, applied to this box's subtree.
 */
private fun flexibleImageSemantics(properties: SemanticsPropertyReceiver) {
    properties.testTagsAsResourceId = true
}
