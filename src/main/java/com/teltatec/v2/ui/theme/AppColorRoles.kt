/*
 * Maps each UI role to a palette colour, both as properties and as functions the screens call.
 * Many roles share one colour, so changing a palette entry recolours every role built on it. No
 * role depends on light or dark mode: lightPrimary and darkPrimary both give royalBlue.
 */
package com.teltatec.v2.ui.theme

import account.placeholder.CustomAccountColor
import androidx.compose.ui.graphics.Color

/**
 * The colour roles the screens use, over the palette in AppColors.kt.
 */
object AppColors {
    /**
     * The property and function forms of a role agree: primary and primary() are royalBlue,
     * dividerColor and dividerColor() are lightGray, and placeholderColors and getAccountColors()
     * are the same list.
     */
    val primary: Color = royalBlue
    /**
     * shadow, shadowColor, cardShadow and navShadow() all resolve to silverGray.
     */
    val shadow: Color = silverGray
    val cardBackground: Color = Color.White
    val radioColor: Color = royalBlue
    val shadowColor: Color = silverGray
    val dividerColor: Color = lightGray
    val cardShadow: Color = silverGray
    val greyLine: Color = paleGray
    val checkboxUnchecked: Color = mediumGray
    val checkboxChecked: Color = royalBlue
    val placeholderColors: List<CustomAccountColor> = customAccountColors

    fun lightPrimary(): Color = royalBlue
    fun darkPrimary(): Color = royalBlue
    fun primary(): Color = royalBlue
    fun primaryVariant(): Color = deepBlue
    fun secondary(): Color = teal
    fun onPrimary(): Color = Color.White
    fun black_color(): Color = darkSlate
    fun white(): Color = Color.White
    fun text(): Color = darkSlate
    fun defaultTextColor(): Color = darkSlate
    fun titleTextColor(): Color = darkSlate
    fun background(): Color = Color.White
    fun barBackground(): Color = Color.White
    fun appBarContentColor(): Color = darkSlate
    fun homeAppBarContentColor(): Color = darkSlate
    fun appBarTint(): Color = darkSlate
    fun appBarDivider(): Color = lightGray
    fun otpColor(): Color = royalBlue
    /**
     * otpErrorColor, errorColor, error and getErrorText are the same red; lightRed and darkRed
     * give the colours of the error toast's background and text.
     */
    fun otpErrorColor(): Color = red
    fun errorColor(): Color = red
    fun error(): Color = red
    fun lightRed(): Color = mistyRose
    /**
     * The unparenthesised name refers to the palette value darkRed, not to this function.
     */
    fun darkRed(): Color = darkRed
    fun getErrorText(): Color = red
    fun buttonBackground(): Color = royalBlue
    fun buttonDisabledBackground(): Color = lightGray
    fun settingsColor(): Color = darkGray
    fun pinCircleColor(): Color = royalBlue
    fun inactiveItem(): Color = mediumGray
    /**
     * The two orange roles are the only ones given as literal colours instead of palette names, so
     * palette changes leave them alone.
     */
    fun darkOrange(): Color = Color(0xFFB25000)
    fun lightOrange(): Color = Color(0xFFFFE5D0)
    fun cardBackgroundColor(): Color = Color.White
    fun cardBorderColor(): Color = lightGray
    fun uncheckedCheckboxColor(): Color = mediumGray
    fun checkedCheckboxColor(): Color = royalBlue
    fun switchOnColor(): Color = green
    fun switchOffColor(): Color = mediumGray
    /**
     * Success toasts pair green text with a mintWhite background; error toasts pair darkRed text
     * with mistyRose.
     */
    fun successToastTextColor(): Color = green
    fun successToastBackgroundColor(): Color = mintWhite
    fun errorToastTextColor(): Color = darkRed
    fun errorToastBackgroundColor(): Color = mistyRose
    fun plusMenuIconColor(): Color = royalBlue
    fun noNetworkBannerColor(): Color = darkGray
    fun newLabelBackground(): Color = paleBlue
    fun navShadow(): Color = silverGray
    fun menuItemColor(): Color = darkSlate
    fun iconBorderColor(): Color = lightGray
    fun greyColor(): Color = mediumGray
    fun getIconTint(): Color = darkSlate
    fun getEditActionColor(): Color = royalBlue
    fun getDeleteActionColor(): Color = red
    fun dividerColor(): Color = lightGray
    fun blue(): Color = royalBlue
    fun badge(): Color = red
    fun getAccountColors(): List<CustomAccountColor> = customAccountColors

    /**
     * extendedColor1 to 22 list the palette in a fixed order. themeColor1 to 23 are the same list
     * with darkSlate repeated at the front, so themeColor(n+1) equals extendedColor(n); for
     * example, extendedColor12 and themeColor13 are both red.
     */
    fun extendedColor1(): Color = darkSlate
    fun extendedColor2(): Color = royalBlue
    fun extendedColor3(): Color = deepBlue
    fun extendedColor4(): Color = mutedBlue
    fun extendedColor5(): Color = softBlue
    fun extendedColor6(): Color = steelBlue
    fun extendedColor7(): Color = skyBlue
    fun extendedColor8(): Color = silverGray
    fun extendedColor9(): Color = dustyBlue
    fun extendedColor10(): Color = ghostWhite
    fun extendedColor11(): Color = paleBlue
    fun extendedColor12(): Color = red
    fun extendedColor13(): Color = darkRed
    fun extendedColor14(): Color = green
    fun extendedColor15(): Color = mintWhite
    fun extendedColor16(): Color = blushWhite
    fun extendedColor17(): Color = mistyRose
    fun extendedColor18(): Color = mediumGray
    fun extendedColor19(): Color = lightGray
    fun extendedColor20(): Color = darkGray
    fun extendedColor21(): Color = lavenderGray
    fun extendedColor22(): Color = paleGray
    fun themeColor1(): Color = darkSlate
    fun themeColor2(): Color = darkSlate
    fun themeColor3(): Color = royalBlue
    fun themeColor4(): Color = deepBlue
    fun themeColor5(): Color = mutedBlue
    fun themeColor6(): Color = softBlue
    fun themeColor7(): Color = steelBlue
    fun themeColor8(): Color = skyBlue
    fun themeColor9(): Color = silverGray
    fun themeColor10(): Color = dustyBlue
    fun themeColor11(): Color = ghostWhite
    fun themeColor12(): Color = paleBlue
    fun themeColor13(): Color = red
    fun themeColor14(): Color = darkRed
    fun themeColor15(): Color = green
    fun themeColor16(): Color = mintWhite
    fun themeColor17(): Color = blushWhite
    fun themeColor18(): Color = mistyRose
    fun themeColor19(): Color = mediumGray
    fun themeColor20(): Color = lightGray
    fun themeColor21(): Color = darkGray
    fun themeColor22(): Color = lavenderGray
    fun themeColor23(): Color = paleGray
}

/**
 * Top-level roles outside AppColors: AppBarTitleColor matches titleTextColor() and
 * ContentAlertColor matches error().
 */
val AppBarTitleColor: Color = darkSlate
val ContentAlertColor: Color = red
val SectionHeaderBackground: Color = ghostWhite
