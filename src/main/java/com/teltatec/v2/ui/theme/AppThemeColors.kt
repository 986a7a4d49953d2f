/*
 * Holds the app's extended palette as one immutable value of 23 colours and exposes it to
 * composables through LocalAppTheme. The default instance fills the constructor by position from
 * the AppColors theme colours, and the accessor methods name particular slots.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color

/**
 * The app's extended palette, provided through [LocalAppTheme]: the content (text) colour first,
 * then the 22 extended colours.
 */
@Immutable
class AppThemeColors(
    val content: Color,
    val color1: Color,
    val color2: Color,
    val color3: Color,
    val color4: Color,
    val color5: Color,
    val color6: Color,
    val color7: Color,
    val color8: Color,
    val color9: Color,
    val color10: Color,
    val color11: Color,
    val color12: Color,
    val color13: Color,
    val color14: Color,
    val color15: Color,
    val color16: Color,
    val color17: Color,
    val color18: Color,
    val color19: Color,
    val color20: Color,
    val color21: Color,
    val color22: Color,
) {
    /**
     * These accessors read fields directly and do no lookup, and titleColor and titleTextColor
     * read the same slot, so they can never differ.
     */
    fun contentColor(): Color = content
    fun titleColor(): Color = color1
    fun titleTextColor(): Color = color1

    /**
     * Arguments are positional, so themeColor1 lands in content and each themeColorN lands in
     * color(N-1). For example, themeColor2 becomes color1, the title colour, and themeColor23
     * becomes color22. Inserting or reordering a call shifts every slot after it.
     */
    companion object {
        /** The default palette, built from AppColors.themeColor1..23 in order. */
        @JvmStatic
        fun fromThemeColors(): AppThemeColors = AppThemeColors(
            AppColors.themeColor1(), AppColors.themeColor2(), AppColors.themeColor3(), AppColors.themeColor4(),
            AppColors.themeColor5(), AppColors.themeColor6(), AppColors.themeColor7(), AppColors.themeColor8(),
            AppColors.themeColor9(), AppColors.themeColor10(), AppColors.themeColor11(), AppColors.themeColor12(),
            AppColors.themeColor13(), AppColors.themeColor14(), AppColors.themeColor15(), AppColors.themeColor16(),
            AppColors.themeColor17(), AppColors.themeColor18(), AppColors.themeColor19(), AppColors.themeColor20(),
            AppColors.themeColor21(), AppColors.themeColor22(), AppColors.themeColor23()
        )
    }
}

/**
 * This is a getter, not a stored value: every read delegates to AppThemeLocals.getLocalAppTheme(),
 * and the property holds no instance of its own.
 */
val LocalAppTheme: ProvidableCompositionLocal<AppThemeColors>
    get() = AppThemeLocals.getLocalAppTheme()
