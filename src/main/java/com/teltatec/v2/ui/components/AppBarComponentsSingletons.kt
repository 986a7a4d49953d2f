/*
 * Shared Compose lambdas for app bar components: an empty content lambda and a banner meant to run
 * inside an AnimatedVisibilityScope. The banner is a full-width Box whose height is the title bar
 * height. It is filled with the no-network banner color, padded 10 dp on each side, and centers
 * its single child. Its semantics expose the "noNetworkTitle" test tag as a resource id. Because
 * these are properties of an object, every caller shares the same lambda instances.
 */
package com.teltatec.v2.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.teltatec.pingid.R
import com.teltatec.v2.ui.theme.AppColors
import com.teltatec.v2.ui.theme.AppSpacing
import com.teltatec.v2.ui.theme.astroSmallContentOne

/**
 * Shared composable lambda instances used by the app bar components.
 */
object AppBarComponentsSingletons {

    // Empty composable content.
    val placeholderContent: @Composable () -> Unit = {}

    // Banner telling the user to enable Google Play services.
    val noNetworkTitleContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .semantics(mergeDescendants = false) { testTagsAsResourceId = true }
                .testTag("noNetworkTitle")
                .background(AppColors.noNetworkBannerColor())
                .padding(
                    horizontal = 10.dp
                )
                .height(
                    height = AppSpacing.titleBarHeight
                )
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The Box centers this Text as a whole, while TextAlign.Start aligns the lines inside
            // it. A single short line therefore appears centered, and text that wraps lines up at
            // the start edge.
            Text(
                text = stringResource(R.string.enable_google_play_services),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.astroSmallContentOne
            )
        }
    }
}
