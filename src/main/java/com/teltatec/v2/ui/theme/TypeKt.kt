/*
 * Builds the Compose text styles for the app's screens as extension getters on Material
 * Typography, plus helpers that turn a number into sp under three font-scale policies. Most
 * getters are composable because they read theme colors, the current Density and dimension
 * resources when called, so they run inside composition and return a new TextStyle each time.
 * Sizes are either fixed sp literals or dimension resources whose dp number is passed to
 * getScaledSp, getUnscaledSp or getUnchangedSp. The factories instead return composable lambdas
 * that take explicit Int sizes. JvmName makes Java callers see the class TypeKt instead of the
 * TypeKtKt the file name would give.
 */
@file:JvmName("TypeKt")

package com.teltatec.v2.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.teltatec.pingid.R

/**
 * Material's Typography with all of its default styles, created once when the file's class is
 * initialized and then shared. It holds none of the custom styles below, which are called as
 * extensions on a Typography.
 */
val defaultTypography = Typography()

/**
 * Fixed sp literals like these get the platform's ordinary sp font scaling. The resource-based
 * styles further down go through scaledSp, getUnscaledSp or unchangedSp instead.
 */
@Composable
fun Typography.getAstroBlackBold16(): TextStyle =
    TextStyle(
        color = AppColors.defaultTextColor(),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 22.sp
    )

/**
 * The color is contentColor() of the app theme read from the composition local that
 * AppThemeLocals.getLocalAppTheme() returns, so it follows whichever theme the nearest provider
 * supplies.
 */
@Composable
fun Typography.getAppTitle(): TextStyle =
    TextStyle(
        color = AppThemeLocals.getLocalAppTheme().current.contentColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Bold,
        fontSize = 30.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 40.sp
    )

/**
 * Matches getAppTitle in color, weight, alignment and the 40sp line height, and differs only in
 * its smaller 26sp size.
 */
@Composable
fun Typography.getAppTitleBold(): TextStyle =
    TextStyle(
        color = AppThemeLocals.getLocalAppTheme().current.contentColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Bold,
        fontSize = 26.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 40.sp
    )



/**
 * Both values come from dimension resources through getScaledSp, so the header grows with the
 * user's font scale only up to the damped and capped factor in scaledSp. The color is onSurface of
 * the enclosing MaterialTheme.
 */
@Composable
fun Typography.getAstroTitle(): TextStyle = TextStyle(
    color = MaterialTheme.colors.onSurface,
    textAlign = TextAlign.Start,
    fontWeight = FontWeight.Bold,
    fontSize = getScaledSp(dimensionResource(R.dimen.header_text_size).value),
    fontFamily = FontFamily.SansSerif,
    lineHeight = getScaledSp(dimensionResource(R.dimen.header_text_size_height).value)
)

// Style built from a font size and a line height in sp
fun Typography.getAstroTitleFactory(): @Composable (Int, Int) -> TextStyle = { fontSize, lineHeight ->
    TextStyle(
        color = AppColors.defaultTextColor(),
        fontWeight = FontWeight.SemiBold,
        fontSize = fontSize.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = lineHeight.sp
    )
}

/**
 * A dimension of N dp is read as the number N and becomes N sp times the damped factor. This
 * applies to both the size and the line height.
 */
@Composable
fun Typography.getAstroAboutContent(): TextStyle = TextStyle(
    color = MaterialTheme.colors.onSurface,
    textAlign = TextAlign.Start,
    fontWeight = FontWeight.Normal,
    fontSize = getScaledSp(dimensionResource(R.dimen.about_body_text_size).value),
    fontFamily = FontFamily.SansSerif,
    lineHeight = getScaledSp(dimensionResource(R.dimen.about_body_line_height).value)
)

/**
 * Uses the same dimensions, weight, color and alignment as getAstroAboutContent but goes through
 * getUnchangedSp, so it gets the full system font scale. At fontScale 1.3 a value of 16 renders
 * like 20.8sp at scale 1, where the scaled variant gives 18.72sp.
 */
@Composable
fun Typography.getAstroAboutContentMain(): TextStyle = TextStyle(
    color = MaterialTheme.colors.onSurface,
    textAlign = TextAlign.Start,
    fontWeight = FontWeight.Normal,
    fontSize = getUnchangedSp(dimensionResource(R.dimen.about_body_text_size).value),
    fontFamily = FontFamily.SansSerif,
    lineHeight = getUnchangedSp(dimensionResource(R.dimen.about_body_line_height).value)
)

@Composable
fun Typography.getAppContent14Space(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Light,
        fontSize = 18.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 25.sp
    )
/**
 * The 40sp line height gives each line twice the 20sp glyph size, so the text has wide vertical
 * spacing.
 */
@Composable
fun Typography.getAppSubtitleSemiBold(): TextStyle =
    TextStyle(
        color = AppThemeLocals.getLocalAppTheme().current.contentColor(),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 40.sp
    )
@Composable
fun Typography.getAppSubtitleSmall(): TextStyle =
    TextStyle(
        color = AppThemeLocals.getLocalAppTheme().current.contentColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 20.sp
    )

/**
 * getAppSubtitleSmall14Bold differs from this style only in its weight.
 */
@Composable
fun Typography.getAppSubtitleSmall14(): TextStyle =
    TextStyle(
        color = AppThemeLocals.getLocalAppTheme().current.contentColor(),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 16.sp
    )

/**
 * FontWeight.Black is weight 900, heavier than Bold at 700. Everything else matches
 * getAppSubtitleSmall14.
 */
@Composable
fun Typography.getAppSubtitleSmall14Bold(): TextStyle =
    TextStyle(
        color = AppThemeLocals.getLocalAppTheme().current.contentColor(),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Black,
        fontSize = 14.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 16.sp
    )

/**
 * No lineHeight is set, so line spacing comes from the font's own metrics.
 */
@Composable
fun Typography.getAppLabel500Medium18(): TextStyle =
    TextStyle(
        color = AppColors.defaultTextColor(),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Medium,
        fontSize = 18.sp,
        fontFamily = FontFamily.SansSerif
    )

@Composable
fun Typography.getAppFont18Weight300(): TextStyle =
    TextStyle(
        color = AppColors.defaultTextColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Light,
        fontSize = 18.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 26.sp
    )

/**
 * No color is given, so the style carries Color.Unspecified. Material's Text then takes the color
 * from LocalContentColor where the text is drawn.
 */
@Composable
fun Typography.getAppFont22Weight400(): TextStyle =
    TextStyle(
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Normal,
        fontSize = 22.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 20.sp
    )

/**
 * Has no lineHeight, so the font's default line spacing applies to whatever size getScaledSp
 * yields.
 */
@Composable
fun Typography.getAstroAuthTitle(): TextStyle = TextStyle(
    color = MaterialTheme.colors.onSurface,
    textAlign = TextAlign.Center,
    fontWeight = FontWeight.Medium,
    fontSize = getScaledSp(dimensionResource(R.dimen.auth_title_size).value),
    fontFamily = FontFamily.SansSerif
)

/**
 * getUnscaledSp keeps this size the same at every system font scale. Setting includeFontPadding to
 * false drops Android's extra padding above and below the glyphs, so the digits sit tightly in
 * their box.
 */
@Composable
fun Typography.getAstroCalloutCountDown(): TextStyle = TextStyle(
    color = Color.White,
    textAlign = TextAlign.Center,
    fontWeight = FontWeight.Normal,
    fontSize = getUnscaledSp(dimensionResource(R.dimen.auth_timer_text_size).value),
    fontFamily = FontFamily.SansSerif,
    platformStyle = PlatformTextStyle(
        includeFontPadding = false
    )
)

/**
 * The outer function is composable and returns a composable lambda. The dimension lookup and the
 * density read happen only when the lambda runs, which must also be inside composition. The caller
 * chooses the color. The size matches getAstroCalloutCountDown, but font padding keeps its
 * default.
 */
@Composable
fun Typography.getAstroOtpTimeCounter(): @Composable (Color) -> TextStyle = { color ->
    TextStyle(
        color = color,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Normal,
        fontSize = getUnscaledSp(dimensionResource(R.dimen.auth_timer_text_size).value),
        fontFamily = FontFamily.SansSerif
    )
}

@Composable
fun Typography.getAppSubtitle600SemiBold20(): TextStyle =
    TextStyle(
        color = AppThemeLocals.getLocalAppTheme().current.contentColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 26.sp
    )

/**
 * getAstroContentThree reuses this size with the smaller line-height dimension and normal weight.
 */
@Composable
fun Typography.getAstroBody(): TextStyle = TextStyle(
    color = MaterialTheme.colors.onSurface,
    textAlign = TextAlign.Start,
    fontWeight = FontWeight.Light,
    fontSize = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text).value),
    fontFamily = FontFamily.SansSerif,
    lineHeight = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text_line_height).value),
)

/**
 * getAstroBodyNew and getAstroEditText use the same body dimensions with start alignment instead
 * of centered.
 */
@Composable
fun Typography.getAstroBodyCenter(): TextStyle = TextStyle(
    color = MaterialTheme.colors.onSurface,
    textAlign = TextAlign.Center,
    fontWeight = FontWeight.Light,
    fontSize = getScaledSp(dimensionResource(R.dimen.body_font_size).value),
    fontFamily = FontFamily.SansSerif,
    lineHeight = getScaledSp(dimensionResource(R.dimen.body_line_height).value)
)

/**
 * Not composable itself, so it can be called anywhere. The returned lambda reads
 * MaterialTheme.colors and must run in composition. The Int arguments become sp directly and skip
 * scaledSp: calling it with 16 and 22 gives 16sp text on 22sp lines.
 */
fun Typography.getAstroBodyFactory(): @Composable (Int, Int) -> TextStyle = { fontSize, lineHeight ->
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Light,
        fontSize = fontSize.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = lineHeight.sp
    )
}
/**
 * Same shape as getAstroBodyFactory, with semibold weight and start alignment. The arguments are
 * font size first, then line height, both in sp.
 */
fun Typography.getAstroSubtitleFactory(): @Composable (Int, Int) -> TextStyle = { fontSize, lineHeight ->
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.SemiBold,
        fontSize = fontSize.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = lineHeight.sp
    )
}

/**
 * Uses the same 18sp on 25sp size pair as getAppContent14Space, but with normal weight, centered
 * text and the theme content color.
 */
@Composable
fun Typography.getAppContent(): TextStyle = TextStyle(
    color = AppThemeLocals.getLocalAppTheme().current.contentColor(),
    textAlign = TextAlign.Center,
    fontWeight = FontWeight.Normal,
    fontSize = 18.sp,
    fontFamily = FontFamily.SansSerif,
    lineHeight = 25.sp,
)

@Composable
fun Typography.getAppContent14(): TextStyle = TextStyle(
    color = AppThemeLocals.getLocalAppTheme().current.contentColor(),
    textAlign = TextAlign.Start,
    fontWeight = FontWeight.Normal,
    fontSize = 14.sp,
    fontFamily = FontFamily.SansSerif,
    lineHeight = 20.sp
)

/**
 * Its values are identical to getAstroEditText. It differs from getAstroBodyCenter only in
 * alignment.
 */
@Composable
fun Typography.getAstroBodyNew(): TextStyle = TextStyle(
    color = MaterialTheme.colors.onSurface,
    textAlign = TextAlign.Start,
    fontWeight = FontWeight.Light,
    fontSize = getScaledSp(dimensionResource(R.dimen.body_font_size).value),
    fontFamily = FontFamily.SansSerif,
    lineHeight = getScaledSp(dimensionResource(R.dimen.body_line_height).value)
)

/**
 * The resource-based styles call this function, so a change to the damping in scaledSp reaches
 * every one of them.
 */
@Composable
fun getScaledSp(size: Float): TextUnit {
    return scaledSp(size)
}

// Ignores the user's font scale
@Composable
fun getUnscaledSp(size: Float): TextUnit {
    // Under linear sp scaling, dividing by fontScale before conversion renders the text at the
    // given size as it looks at scale 1. A value of 40 at fontScale 1.5 gives 26.67sp, which the
    // 1.5 factor brings back to 40. At 0.85 it gives about 47.06sp instead.
    return LocalDensity.current.run {
        (size/fontScale).sp
    }
}

/**
 * Delegates to unchangedSp. Styles that call it track the system font scale without damping or a
 * cap.
 */
@Composable
fun getUnchangedSp(size: Float): TextUnit {
    return unchangedSp(size)
}

/**
 * Multiplying by 1 leaves the number unchanged, so the result is plain size.sp with the usual sp
 * font scaling. A value of 14 at fontScale 2.0 renders like 28sp at scale 1.
 */
@Composable
fun unchangedSp(size: Float): TextUnit =
    LocalDensity.current.run {
        (size*1).sp
    }



// Damps the user's font scale above 1 and caps it at 1.2
@Composable
fun scaledSp(size: Float): TextUnit {
    // Scales at or below 1 skip the branch, so a small text setting shrinks text exactly as plain
    // sp would.
    var scale = LocalDensity.current.fontScale
    if (scale > 1) {
        // Damping by 0.9 leaves mild scales near 1: fontScale 1.1 gives a factor of 0.99, just
        // under 1, and 1.15 gives 1.035.
        scale *= 0.9f
        // The cap applies once fontScale passes about 1.333, where 0.9 times the scale exceeds
        // 1.2. Every larger setting then renders at 1.2 times the base size.
        if (scale > 1.2) {
            scale = 1.2f
        }
    }
    // The result renders as the size times the factor. Dividing by fontScale cancels the scaling
    // that sp conversion applies again. A size of 16 at fontScale 1.3 renders like 16 × 1.17 =
    // 18.72sp at scale 1. At 2.0 it renders like 16 × 1.2 = 19.2sp.
    return (size * scale / LocalDensity.current.fontScale).sp
}

/**
 * Normal-weight sibling of getAstroBody that uses the smaller line-height dimension,
 * screen_sub_title_small_text_line_height_small.
 */
@Composable
fun Typography.getAstroContentThree(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text_line_height_small).value),
    )

/**
 * Fixed sp literals here follow ordinary sp scaling, not the damped factor the resource-based
 * styles use.
 */
@Composable
fun Typography.getAstroContentSemiBold(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.SemiBold,
        fontSize = 18.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 21.sp,
    )

/**
 * Sets no font family or line height, so both come from the defaults or from a style merged over
 * this one.
 */
@Composable
fun Typography.getAstroSmallContentOne(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_settings_small_text).value)
    )

/**
 * Uses the same size and line dimensions as getAstroContentThree, colored by
 * AppColors.defaultTextColor() instead of onSurface.
 */
@Composable
fun Typography.getAstroSmallContentThree(): TextStyle =
    TextStyle(
        color = AppColors.defaultTextColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text_line_height_small).value),
    )

/**
 * Sets no fontFamily, unlike most styles here, so the family comes from the default.
 */
@Composable
fun Typography.getAstroSmallContentTwo(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_small_content_text).value),
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_small_content_text_line_height).value)
    )

/**
 * Matches getAstroSmallContentThree in weight, alignment, size and line dimensions. Only the color
 * differs, taken from AppColors.errorColor().
 */
@Composable
fun Typography.getAstroSmallContentAlert(): TextStyle =
    TextStyle(
        color = AppColors.errorColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text_line_height_small).value)
    )

@Composable
fun Typography.getAstroSmallContentBlack16(): TextStyle =
    TextStyle(
        color = AppColors.defaultTextColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 25.sp
    )

@Composable
fun Typography.getAstroSmallContentBlack12(): TextStyle =
    TextStyle(
        color = AppColors.defaultTextColor(),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 20.sp
    )

/**
 * The returned lambda reads AppColors.errorColor() each time it runs, so it must be invoked in
 * composition. Calling it with 14 and 20 gives 14sp text on 20sp lines.
 */
@Composable
fun Typography.getAstroContentAlertCustom(): @Composable (Int, Int) -> TextStyle = { fontSize, lineHeight ->
    TextStyle(
        color = AppColors.errorColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = fontSize.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = lineHeight.sp
    )
}

/**
 * Centered light text from the status_message_body dimensions, sized through getScaledSp.
 */
@Composable
fun Typography.getAstroContentStatusMessage(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Light,
        fontSize = getScaledSp(dimensionResource(R.dimen.status_message_body_font_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.status_message_body_line_height).value)
    )

/**
 * getAstroDialogTitle pairs with this style, using the dialog header dimensions and semibold
 * weight.
 */
@Composable
fun Typography.getAstroDialogBody(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Light,
        fontSize = getScaledSp(dimensionResource(R.dimen.dialog_body_text_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.dialog_body_text_size_height).value)
    )

/**
 * Start-aligned semibold text whose size and line height come from the dialog_header dimensions
 * through getScaledSp.
 */
@Composable
fun Typography.getAstroDialogTitle(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.SemiBold,
        fontSize = getScaledSp(dimensionResource(R.dimen.dialog_header_text_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.dialog_header_text_size_height).value)
    )

/**
 * Uses the same size pair as getAstroContentThree, centered and colored by AppColors.greyColor().
 */
@Composable
fun Typography.getAstroContentGrey(): TextStyle =
    TextStyle(
        color = AppColors.greyColor(),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Light,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text_line_height_small).value)
    )

/**
 * Uses the same dimensions, weight and alignment as getAstroBodyCenter, colored by
 * AppColors.otpErrorColor(). The arguments are in a different order, but TextStyle takes them by
 * name.
 */
@Composable
fun Typography.getAstroOtpErrorMessage(): TextStyle =
    TextStyle(
        color = AppColors.otpErrorColor(),
        textAlign = TextAlign.Center,
        fontSize = getScaledSp(dimensionResource(R.dimen.body_font_size).value),
        fontWeight = FontWeight.Light,
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.body_line_height).value)
    )

/**
 * No textAlign is set, so alignment comes from the caller or the text default.
 */
@Composable
fun Typography.getAstroTapToCopy(): TextStyle =
    TextStyle(
        color = AppColors.otpColor(),
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_tap_to_copy_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_tap_to_copy_text_line_height).value)
    )

/**
 * Sets no line height. getAstroOtpSmaller differs from this style only in using the
 * otp_font_size_smaller dimension.
 */
@Composable
fun Typography.getAstroOtp(): TextStyle =
    TextStyle(
        color = AppColors.otpColor(),
        fontSize = getScaledSp(dimensionResource(R.dimen.otp_font_size).value),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center
    )

/**
 * Swapping this style for getAstroOtp changes only the font size.
 */
@Composable
fun Typography.getAstroOtpSmaller(): TextStyle =
    TextStyle(
        color = AppColors.otpColor(),
        fontSize = getScaledSp(dimensionResource(R.dimen.otp_font_size_smaller).value),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center
    )

/**
 * Bold, centered, otp-colored text sized from the screen_manual_auth_otp_text dimension.
 */
@Composable
fun Typography.getAstroManualAuthOtp(): TextStyle =
    TextStyle(
        color = AppColors.otpColor(),
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_manual_auth_otp_text).value),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center
    )

/**
 * Bold start-aligned title in the default text color, with no line height.
 */
@Composable
fun Typography.getAstroManualAuthListsTitle(): TextStyle =
    TextStyle(
        color = AppColors.defaultTextColor(),
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_manual_auth_lists_title).value),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Start
    )

/**
 * Shares its size dimension with getAstroSmallContentOne, but adds its own line height and takes
 * its color from AppColors.settingsColor(). It sets no font family.
 */
@Composable
fun Typography.getAstroSettingsSmallContentOne(): TextStyle =
    TextStyle(
        color =AppColors.settingsColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_settings_small_text).value),
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_settings_small_text_line_height).value),
    )

/**
 * No alignment is set, so it comes from the caller or the text default.
 */
@Composable
fun Typography.getAstroMenuItems(): TextStyle =
    TextStyle(
        color =AppColors.menuItemColor(),
        fontWeight = FontWeight.SemiBold,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_menu_item_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_menu_item_text_line_height).value)
    )

/**
 * Semibold menu title in the default text color, from the screen_menu_title dimensions.
 */
@Composable
fun Typography.getAstroMenuTitle(): TextStyle =
    TextStyle(
        color =AppColors.defaultTextColor(),
        fontWeight = FontWeight.SemiBold,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_menu_title_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_menu_title_text_line_height).value)
    )

/**
 * No color is set, so the color comes from where the text is used, as with getAppFont22Weight400.
 */
@Composable
fun Typography.getAstroErrorContent(): TextStyle =
    TextStyle(
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_error_content_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_error_content_text_line_height).value),
    )

/**
 * Color.Black is fixed, so the text stays black whatever onSurface the theme provides.
 */
@Composable
fun Typography.getAstroSmallContentFour(): TextStyle =
    TextStyle(
        color = Color.Black,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.astro_small_content_four).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.astro_small_content_four_line_height).value)
    )

/**
 * Fixed 14sp with no line height, so the platform's ordinary sp scaling applies.
 */
@Composable
fun Typography.getAstroSmallContentFourGrey(): TextStyle =
    TextStyle(
        color = AppColors.settingsColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        fontFamily = FontFamily.SansSerif,
    )

/**
 * Another fixed black color, independent of the theme, with sizes from the astro_title_small
 * dimensions.
 */
@Composable
fun Typography.getAstroTitleSmall(): TextStyle =
    TextStyle(
        color = Color.Black,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Medium,
        fontSize = getScaledSp(dimensionResource(R.dimen.astro_title_small).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.astro_title_small_line_height).value)
    )

/**
 * getAstroAuthMapStyle keeps this size with centered, normal-weight text and a separate big
 * line-height dimension. getAstroAuthAppName keeps it with settingsColor.
 */
@Composable
fun Typography.getAstroAuthDetails(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Medium,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_auth_details_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_auth_details_text_line_height).value),
    )

/**
 * getUnchangedSp on both values makes this title follow the full system font scale. Its line
 * height reuses about_body_line_height.
 */
@Composable
fun Typography.getAstroAuthNumberMatchingTitle(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.SemiBold,
        fontSize = getUnchangedSp(dimensionResource(R.dimen.number_matching_header_text_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getUnchangedSp(dimensionResource(R.dimen.about_body_line_height).value)
    )

/**
 * Sets no line height and turns off font padding, so the line box fits closely around the
 * Black-weight glyphs.
 */
@Composable
fun Typography.getAstroAuthOrgName(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Black,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_settings_small_text).value),
        fontFamily = FontFamily.SansSerif,
        platformStyle = PlatformTextStyle(
            includeFontPadding = false
        )
    )

/**
 * Centered, normal-weight variant of getAstroAuthDetails with the separate big line-height
 * dimension.
 */
@Composable
fun Typography.getAstroAuthMapStyle(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_auth_details_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_auth_details_text_big_line_height).value),
    )

/**
 * Uses the getAstroAuthDetails size with AppColors.settingsColor(), removes font padding and sets
 * no line height.
 */
@Composable
fun Typography.getAstroAuthAppName(): TextStyle =
    TextStyle(
        color = AppColors.settingsColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_auth_details_text).value),
        fontFamily = FontFamily.SansSerif,
        platformStyle = PlatformTextStyle(
            includeFontPadding = false
        )
    )

/**
 * Uses the same values as getAstroBodyNew.
 */
@Composable
fun Typography.getAstroEditText(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Light,
        fontSize = getScaledSp(dimensionResource(R.dimen.body_font_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.body_line_height).value)
    )

/**
 * Sets no alignment. getAstroEditTextBigError is identical except that its color comes from
 * AppColors.errorColor().
 */
@Composable
fun Typography.getAstroEditTextBig(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 25.sp,
    )

/**
 * Error-colored counterpart of getAstroEditText that sets no font family.
 */
@Composable
fun Typography.getAstroEditTextError(): TextStyle =
    TextStyle(
        color = AppColors.errorColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Light,
        fontSize = getScaledSp(dimensionResource(R.dimen.body_font_size).value),
        lineHeight = getScaledSp(dimensionResource(R.dimen.body_line_height).value)
    )

/**
 * Error-colored counterpart of getAstroEditTextBig with otherwise equal values.
 */
@Composable
fun Typography.getAstroEditTextBigError(): TextStyle =
    TextStyle(
        color = AppColors.errorColor(),
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 25.sp,
    )

/**
 * The 1.5sp letter spacing is a fixed sp amount that does not pass through scaledSp, so it gets
 * ordinary sp scaling while the size and line height are damped.
 */
@Composable
fun Typography.getAstroTitleSmallChangeDevice(): TextStyle =
    TextStyle(
        color =AppColors.defaultTextColor(),
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.change_device_value_title_text_font_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.change_device_value_title_text_line_height).value),
        letterSpacing = 1.5.sp
    )


/**
 * Bold key text from the change_device_key_title dimensions, with no extra letter spacing.
 */
@Composable
fun Typography.getAstroTitleSmallChangeDevice2(): TextStyle =
    TextStyle(
        color =AppColors.defaultTextColor(),
        fontWeight = FontWeight.Bold,
        fontSize = getScaledSp(dimensionResource(R.dimen.change_device_key_title_text_font_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.change_device_key_title_text_line_height).value),
    )

/**
 * getAstroAuthNumberButtonText uses the same button_font_size through getUnchangedSp instead of
 * getScaledSp.
 */
@Composable
fun Typography.getAstroButtonText(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = getScaledSp(dimensionResource(R.dimen.button_font_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.button_line_height).value)
    )

/**
 * Gets the full system font scale through getUnchangedSp and sets no line height.
 */
@Composable
fun Typography.getAstroAuthNumberButtonText(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Bold,
        fontSize = getUnchangedSp(dimensionResource(R.dimen.button_font_size).value),
        fontFamily = FontFamily.SansSerif,
    )

/**
 * Not composable itself, but the returned lambda reads MaterialTheme.colors and must run inside
 * composition. The Int arguments become sp as given.
 */
fun Typography.getAstroAuthFactory(): @Composable (Int, Int) -> TextStyle = { fontSize, lineHeight ->
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Medium,
        fontSize = fontSize.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = lineHeight.sp
    )
}

/**
 * Same as getAstroAuthFactory, except the caller passes the color as a third argument, so no theme
 * color is read.
 */
fun Typography.getAstroAuthColorFactory(): @Composable (Int, Int, Color) -> TextStyle = { fontSize, lineHeight, color ->
    TextStyle(
        color = color,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Medium,
        fontSize = fontSize.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = lineHeight.sp
    )
}

/**
 * Semibold title in the default text color, from the app_bar dimensions through getScaledSp.
 */
@Composable
fun Typography.getAstroAppBarTitle(): TextStyle =
    TextStyle(
        color = AppColors.defaultTextColor(),
        fontWeight = FontWeight.SemiBold,
        fontSize = getScaledSp(dimensionResource(R.dimen.app_bar_font_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.app_bar_line_height).value)
    )

/**
 * Centered bold title from the blocked_view_main_title dimensions.
 */
@Composable
fun Typography.getAstroTitle2(): TextStyle = TextStyle(
    color = MaterialTheme.colors.onSurface,
    textAlign = TextAlign.Center,
    fontWeight = FontWeight.Bold,
    fontSize = getScaledSp(dimensionResource(R.dimen.blocked_view_main_title_font_size).value),
    fontFamily = FontFamily.SansSerif,
    lineHeight = getScaledSp(dimensionResource(R.dimen.blocked_view_main_title_line_height).value)
)

@Composable
fun Typography.getAppCalloutXS600SemiBold16(): TextStyle =
    TextStyle(
        color = AppColors.defaultTextColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 20.sp
    )

/**
 * Sets no font family or line height, so both come from the defaults.
 */
@Composable
fun Typography.getAstroSubtitleSmallTwo(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.SemiBold,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_error_content_text).value)
    )

/**
 * Bold, start-aligned text with the same body dimensions as getAstroBodyNew.
 */
@Composable
fun Typography.getAstroSubTitle(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.Bold,
        fontSize = getScaledSp(dimensionResource(R.dimen.body_font_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.body_line_height).value)
    )

/**
 * getAstroSubtitleSmallWhite uses the same sizes, centered and in fixed white.
 */
@Composable
fun Typography.getAstroSubtitleSmall(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.SemiBold,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text_line_height).value)
    )

/**
 * Color.White is fixed, so this text stays white in any theme.
 */
@Composable
fun Typography.getAstroSubtitleSmallWhite(): TextStyle =
    TextStyle(
        color = Color.White,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.SemiBold,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text_line_height).value)
    )

/**
 * Semibold text in the default text color with no line height.
 */
@Composable
fun Typography.getAstroSettingsTitle2(): TextStyle =
    TextStyle(
        color =AppColors.defaultTextColor(),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.SemiBold,
        fontSize = getScaledSp(dimensionResource(R.dimen.screen_sub_title_small_text).value),
        fontFamily = FontFamily.SansSerif,
    )

/**
 * Matches getAstroTitle in dimensions, weight and color. Only the alignment changes, to centered.
 */
@Composable
fun Typography.getAstroTitleCenter(): TextStyle =
    TextStyle(
        color = MaterialTheme.colors.onSurface,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Bold,
        fontSize = getScaledSp(dimensionResource(R.dimen.header_text_size).value),
        fontFamily = FontFamily.SansSerif,
        lineHeight = getScaledSp(dimensionResource(R.dimen.header_text_size_height).value)
    )
