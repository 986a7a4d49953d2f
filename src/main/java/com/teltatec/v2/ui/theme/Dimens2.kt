/*
 * Fixed dp margins, paddings and image sizes; some functions return a property instead of a
 * literal, so each such pair always changes together.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object Dimens2 {
    val marginSmall = 25.dp
    val marginMedium = 20.dp
    val spacingLarge = 40.dp
    val spacingSmall = 10.dp
    val buttonWidth = 45.dp
    val dotSpacing = 5.dp
    val topMargin = 25.dp
    val bottomMargin = 15.dp
    val horizontalMargin = 10.dp
    val imageWidth = 342.dp
    val imageHeight = 260.dp
    val imageTopSpacing = 65.dp
    fun maxImageSize() = 180.dp
    val BodyTopPadding = 16.dp
    val buttonHeight = 48.dp
    val contentTopPadding = 25.dp
    val horizontalPadding = 20.dp
    val screenHorizontalPadding = 20.dp
    val spacing = 16.dp
    val top20px = 20.dp
    val bottomSectionTopPadding = 16.dp
    fun bannerTopPadding() = 16.dp
    fun buttonTopPadding() = 16.dp
    fun cameraIconSize() = 24.dp
    fun contentHorizontalPadding() = 20.dp
    /**
     * contentTopPadding() and the property of the same name both give 25.dp; Kotlin allows the
     * pair because one is a function.
     */
    fun contentTopPadding() = contentTopPadding
    fun horizontalPadding() = horizontalPadding
    /**
     * Returns spacingSmall, 10.dp, not the 8.dp that smallSpacing() gives in Dimens and Dimens3.
     */
    fun smallSpacing() = spacingSmall
    fun screenHorizontalPadding() = screenHorizontalPadding
    fun screenPadding() = 20.dp
    fun sectionTopPadding() = 24.dp
    fun startPadding() = 20.dp
    /**
     * Returns topMargin, 25.dp, so it follows any change to that property.
     */
    fun topPadding() = topMargin
    fun topSpacing() = 16.dp
    fun verticalPadding() = 16.dp
}
