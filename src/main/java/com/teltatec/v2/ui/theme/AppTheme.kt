/*
 * Builds the app theme: each AstroTheme call picks a Material color set and an extended
 * AppThemeColors set and creates a click debouncer, then hands them down through composition
 * locals and MaterialTheme to the content lambda. The palettes are top-level values built once
 * from AppColors when the file is first used, not on every composition. AppTheme only forwards to
 * AstroTheme, so both take the same darkTheme default from the system setting.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

private val darkColors: Colors = darkColors(
    primary = AppColors.darkPrimary(),
    primaryVariant = AppColors.primaryVariant(),
    secondary = AppColors.secondary()
)
/**
 * Light Material palette: on* colors are drawn over the matching color, white over primary and
 * black_color over secondary, background and surface.
 */
private val lightColors: Colors = lightColors(
    primary = AppColors.lightPrimary(),
    primaryVariant = AppColors.primaryVariant(),
    secondary = AppColors.secondary(),
    background = Color.White,
    surface = Color.White,
    onPrimary = Color.White,
    onSecondary = AppColors.black_color(),
    onBackground = AppColors.black_color(),
    onSurface = AppColors.black_color(),
    )

/**
 * Arguments are positional, so their order must follow the AppThemeColors constructor: black_color
 * first, then extendedColor1 to extendedColor22, 23 values in all.
 */
private val lightExtendedColors = AppThemeColors(
    AppColors.black_color(),
    AppColors.extendedColor1(),
    AppColors.extendedColor2(),
    AppColors.extendedColor3(),
    AppColors.extendedColor4(),
    AppColors.extendedColor5(),
    AppColors.extendedColor6(),
    AppColors.extendedColor7(),
    AppColors.extendedColor8(),
    AppColors.extendedColor9(),
    AppColors.extendedColor10(),
    AppColors.extendedColor11(),
    AppColors.extendedColor12(),
    AppColors.extendedColor13(),
    AppColors.extendedColor14(),
    AppColors.extendedColor15(),
    AppColors.extendedColor16(),
    AppColors.extendedColor17(),
    AppColors.extendedColor18(),
    AppColors.extendedColor19(),
    AppColors.extendedColor20(),
    AppColors.extendedColor21(),
    AppColors.extendedColor22()
)
/**
 * Holds the same 23 AppColors values in the same order as lightExtendedColors.
 */
private val darkExtendedColors = AppThemeColors(
    AppColors.black_color(),
    AppColors.extendedColor1(),
    AppColors.extendedColor2(),
    AppColors.extendedColor3(),
    AppColors.extendedColor4(),
    AppColors.extendedColor5(),
    AppColors.extendedColor6(),
    AppColors.extendedColor7(),
    AppColors.extendedColor8(),
    AppColors.extendedColor9(),
    AppColors.extendedColor10(),
    AppColors.extendedColor11(),
    AppColors.extendedColor12(),
    AppColors.extendedColor13(),
    AppColors.extendedColor14(),
    AppColors.extendedColor15(),
    AppColors.extendedColor16(),
    AppColors.extendedColor17(),
    AppColors.extendedColor18(),
    AppColors.extendedColor19(),
    AppColors.extendedColor20(),
    AppColors.extendedColor21(),
    AppColors.extendedColor22()
)

@Composable
fun AstroTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // The light palette is used in both modes
    val colors = if (darkTheme) {
        lightColors
    } else {
        lightColors
    }

    // Unlike colors, this follows darkTheme: true picks darkExtendedColors, false picks
    // lightExtendedColors, and screens read the result through LocalAppTheme.
    val extendedColors = if (darkTheme) {
        darkExtendedColors
    } else {
        lightExtendedColors
    }
    // A single debouncer is created here and shared with everything below through
    // LocalClickDebouncerViewModel.
    val debouncer = rememberClickDebouncerViewModel()
    // Layout direction is fixed to left-to-right, so content does not mirror for any locale,
    // right-to-left ones included.
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Ltr,
        LocalAppTheme provides extendedColors,
        LocalClickDebouncerViewModel provides debouncer
    ) {
        // MaterialTheme sits inside the provider, so its content sees both the Material values and
        // the three locals above.
        MaterialTheme(
            colors = colors,
            typography = defaultTypography,
            shapes = shapes,
            content = content
        )
    }
}

/** The name the screens use for [AstroTheme]. */
@Composable
fun AppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) = AstroTheme(darkTheme, content)
