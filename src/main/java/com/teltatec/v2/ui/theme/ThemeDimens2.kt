/*
 * Fixed dp sizes for hero and card heights, avatars, icons, logos and spacing between content
 * sections.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object ThemeDimens2 {
    val heroHeight = 310.dp
    val cardHeight = 300.dp
    val avatarSize = 40.dp
    val iconSize = 30.dp
    val buttonWidth = 50.dp
    val logoSize = 40.dp
    val titleSpacing = 16.dp
    val captionSpacing = 11.dp
    val sectionHeight = 47.dp
    val ctaSpacing = 27.dp
    val footerSpacing = 22.dp
    val maxScreenPadding = 40.dp
    /**
     * Same 20.dp as screenHorizontalPadding in Dimens and Dimens2, but declared separately.
     */
    fun screenHorizontalPadding() = 20.dp
}
