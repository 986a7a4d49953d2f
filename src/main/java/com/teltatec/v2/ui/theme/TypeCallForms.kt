/*
 * Gives screens two call forms for text styles that are defined as getX functions on Typography:
 * top-level functions that take a Typography, and property extensions on Typography. Each one is a
 * single delegating call. Every entry is @Composable, so it can only be read during composition,
 * and nothing is cached, so each read calls the underlying getter again. A few entries return
 * composable factories instead of a fixed style; these take two Ints, and one of them also takes a
 * Color.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/*
 * The call forms the screens use for the text styles of TypeKt.kt: `getX(typography)` and
 * `typography.x` both point at `typography.getX()`.
 */

fun getDefaultTypography(): Typography = defaultTypography

/**
 * This Dp overload hands the bare number of the Dp (size.value) to the Float overload, so 16.dp is
 * scaled exactly like 16. It does not recurse, because the argument is a Float, not a Dp.
 */
@Composable fun getScaledSp(size: Dp): TextUnit = getScaledSp(size.value)

/**
 * Each wrapper from here on forwards to the same-named getter on the Typography it is given, not
 * on the theme's Typography. The result is whatever that getter builds on this call.
 */
@Composable fun getAppCalloutXS600SemiBold16(typography: Typography): TextStyle = typography.getAppCalloutXS600SemiBold16()
/**
 * getAppContent and getAppContent14 are separate underlying getters; these wrappers add no size or
 * colour of their own.
 */
@Composable fun getAppContent(typography: Typography): TextStyle = typography.getAppContent()
@Composable fun getAppContent14(typography: Typography): TextStyle = typography.getAppContent14()
@Composable fun getAppSubtitle600SemiBold20(typography: Typography): TextStyle = typography.getAppSubtitle600SemiBold20()
@Composable fun getAppSubtitleSemiBold(typography: Typography): TextStyle = typography.getAppSubtitleSemiBold()
@Composable fun getAppSubtitleSmall(typography: Typography): TextStyle = typography.getAppSubtitleSmall()
@Composable fun getAppSubtitleSmall14Bold(typography: Typography): TextStyle = typography.getAppSubtitleSmall14Bold()
@Composable fun getAppTitleBold(typography: Typography): TextStyle = typography.getAppTitleBold()
/**
 * Returns a composable function rather than a style. The caller invokes it later with two Ints,
 * and what those Ints mean is set by the underlying factory, not here.
 */
@Composable fun getAstroAuthFactory(typography: Typography): @Composable (Int, Int) -> TextStyle = typography.getAstroAuthFactory()
@Composable fun getAstroBody(typography: Typography): TextStyle = typography.getAstroBody()
/**
 * Same shape as the auth factory: the returned function must itself be invoked inside composition
 * to build its style.
 */
@Composable fun getAstroBodyFactory(typography: Typography): @Composable (Int, Int) -> TextStyle = typography.getAstroBodyFactory()
@Composable fun getAstroBodyNew(typography: Typography): TextStyle = typography.getAstroBodyNew()
@Composable fun getAstroButtonText(typography: Typography): TextStyle = typography.getAstroButtonText()
@Composable fun getAstroContentGrey(typography: Typography): TextStyle = typography.getAstroContentGrey()
@Composable fun getAstroContentStatusMessage(typography: Typography): TextStyle = typography.getAstroContentStatusMessage()
@Composable fun getAstroDialogBody(typography: Typography): TextStyle = typography.getAstroDialogBody()
@Composable fun getAstroDialogTitle(typography: Typography): TextStyle = typography.getAstroDialogTitle()
@Composable fun getAstroEditText(typography: Typography): TextStyle = typography.getAstroEditText()
@Composable fun getAstroEditTextBig(typography: Typography): TextStyle = typography.getAstroEditTextBig()
@Composable fun getAstroEditTextBigError(typography: Typography): TextStyle = typography.getAstroEditTextBigError()
@Composable fun getAstroEditTextError(typography: Typography): TextStyle = typography.getAstroEditTextError()
@Composable fun getAstroManualAuthListsTitle(typography: Typography): TextStyle = typography.getAstroManualAuthListsTitle()
@Composable fun getAstroMenuItems(typography: Typography): TextStyle = typography.getAstroMenuItems()
@Composable fun getAstroMenuTitle(typography: Typography): TextStyle = typography.getAstroMenuTitle()
@Composable fun getAstroOtpErrorMessage(typography: Typography): TextStyle = typography.getAstroOtpErrorMessage()
@Composable fun getAstroSettingsTitle2(typography: Typography): TextStyle = typography.getAstroSettingsTitle2()
@Composable fun getAstroSmallContentAlert(typography: Typography): TextStyle = typography.getAstroSmallContentAlert()
@Composable fun getAstroSmallContentBlack16(typography: Typography): TextStyle = typography.getAstroSmallContentBlack16()
@Composable fun getAstroSmallContentFour(typography: Typography): TextStyle = typography.getAstroSmallContentFour()
@Composable fun getAstroSmallContentThree(typography: Typography): TextStyle = typography.getAstroSmallContentThree()
@Composable fun getAstroSmallContentTwo(typography: Typography): TextStyle = typography.getAstroSmallContentTwo()
@Composable fun getAstroSubTitle(typography: Typography): TextStyle = typography.getAstroSubTitle()
/**
 * The subtitle factory has the same (Int, Int) -> TextStyle shape as the auth and body factories,
 * so one call site can switch between them.
 */
@Composable fun getAstroSubtitleFactory(typography: Typography): @Composable (Int, Int) -> TextStyle = typography.getAstroSubtitleFactory()
@Composable fun getAstroSubtitleSmall(typography: Typography): TextStyle = typography.getAstroSubtitleSmall()
@Composable fun getAstroSubtitleSmallTwo(typography: Typography): TextStyle = typography.getAstroSubtitleSmallTwo()
@Composable fun getAstroSubtitleSmallWhite(typography: Typography): TextStyle = typography.getAstroSubtitleSmallWhite()
@Composable fun getAstroTitle(typography: Typography): TextStyle = typography.getAstroTitle()
@Composable fun getAstroTitle2(typography: Typography): TextStyle = typography.getAstroTitle2()
@Composable fun getAstroTitleSmall(typography: Typography): TextStyle = typography.getAstroTitleSmall()
@Composable fun getAstroTitleSmallChangeDevice(typography: Typography): TextStyle = typography.getAstroTitleSmallChangeDevice()
@Composable fun getAstroTitleSmallChangeDevice2(typography: Typography): TextStyle = typography.getAstroTitleSmallChangeDevice2()

/**
 * The explicit JVM name is needed here. Without it, this getter would compile to
 * getAppContent14(Typography), the same JVM signature as the top-level wrapper above, and the file
 * would not compile.
 */
@get:JvmName("appContent14Property") val Typography.appContent14: TextStyle @Composable get() = getAppContent14()
/**
 * The same clash exists with the getAppSubtitle600SemiBold20 wrapper above, which this JVM name
 * avoids.
 */
@get:JvmName("appSubtitle600SemiBold20Property") val Typography.appSubtitle600SemiBold20: TextStyle @Composable get() = getAppSubtitle600SemiBold20()
@get:JvmName("appTitleProperty") val Typography.appTitle: TextStyle @Composable get() = getAppTitle()
/**
 * This is the only factory that takes a Color as a third argument. The getter yields the function
 * itself, and callers then invoke it with two Ints and a Color.
 */
@get:JvmName("astroAuthColorFactoryProperty") val Typography.astroAuthColorFactory: @Composable (Int, Int, Color) -> TextStyle @Composable get() = getAstroAuthColorFactory()
@get:JvmName("astroBodyCenterProperty") val Typography.astroBodyCenter: TextStyle @Composable get() = getAstroBodyCenter()
@get:JvmName("astroManualAuthOtpProperty") val Typography.astroManualAuthOtp: TextStyle @Composable get() = getAstroManualAuthOtp()
@get:JvmName("astroSmallContentOneProperty") val Typography.astroSmallContentOne: TextStyle @Composable get() = getAstroSmallContentOne()
@get:JvmName("astroTapToCopyProperty") val Typography.astroTapToCopy: TextStyle @Composable get() = getAstroTapToCopy()
@get:JvmName("astroTitleCenterProperty") val Typography.astroTitleCenter: TextStyle @Composable get() = getAstroTitleCenter()
/**
 * These three getters are screen-level names for existing styles: bodyTextStyle reads
 * getAstroBody, screenTitle reads getAstroTitle, and screenSubtitle reads getAstroSubTitle.
 * Changing those underlying styles therefore changes these too.
 */
val Typography.bodyTextStyle: TextStyle @Composable get() = getAstroBody()
val Typography.screenTitle: TextStyle @Composable get() = getAstroTitle()
val Typography.screenSubtitle: TextStyle @Composable get() = getAstroSubTitle()
/**
 * The toast style reads getAppContent14, just as appContent14 and the getAppContent14 wrapper do,
 * so the three always give the same style.
 */
@Composable fun toastTextStyle(typography: Typography): TextStyle = typography.getAppContent14()
/**
 * The capitalised forms forward like the get-prefixed ones. AstroTapToCopy and the astroTapToCopy
 * property both read getAstroTapToCopy.
 */
@Composable fun AstroTapToCopy(typography: Typography): TextStyle = typography.getAstroTapToCopy()
@Composable fun AstroOtp(typography: Typography): TextStyle = typography.getAstroOtp()
@Composable fun AstroOtpSmaller(typography: Typography): TextStyle = typography.getAstroOtpSmaller()
/**
 * Like the other factories, this returns the factory unapplied. Each invocation with two Ints
 * builds its style inside the caller's composition.
 */
@Composable fun getAstroContentAlertCustom(typography: Typography): @Composable (Int, Int) -> TextStyle = typography.getAstroContentAlertCustom()
