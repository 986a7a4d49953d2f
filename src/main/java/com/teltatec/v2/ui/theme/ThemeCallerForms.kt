package com.teltatec.v2.ui.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/*
 * Theme values under the names the screens use for them.
 */

/** Spacing of the About screen. */
object Spacing {
    val screenPadding = 25.dp
    val topSpacing = 25.dp
    val sectionSpacing = 25.dp
    val itemSpacing = 15.dp
}

/** The gradients behind the deny (red) and approve (blue) buttons of the authentication screen. */
val GradientRedStart: Color = red
val GradientRedEnd: Color = darkRed
val GradientBlueStart: Color = royalBlue
val GradientBlueEnd: Color = deepBlue

/** Card surface and shadow colours of the account cards. */
val cardBackground: Color get() = AppColors.cardBackground
fun cardBackgroundColor(): Color = AppColors.cardBackgroundColor()
val shadowColor: Color = Color.Black.copy(alpha = 0.25f)
@JvmName("shadowColorValue")
fun shadowColor(): Color = shadowColor

fun getLocalAppTheme(): ProvidableCompositionLocal<AppThemeColors> = AppThemeLocals.getLocalAppTheme()

/** The click debouncer that AppTheme provides, under the names the click helpers read it by. */
val LocalClickDebouncer = LocalClickDebouncerViewModel
val LocalClickProcessor = LocalClickDebouncerViewModel
