/*
 * Groups the app's named custom colours into one immutable value, with one Color field for each
 * role.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class it has value equality and copy(), so a variant scheme can be made by changing
 * only some fields. Every field is required, because none has a default value.
 */
data class CustomColorScheme(
    val customBlack: Color,
    val customBlue: Color,
    val customBlue2: Color,
    val customBlue3: Color,
    val customBlue4: Color,
    val customBlue5: Color,
    val customBlue55: Color,
    val customBlue7: Color,
    val customBluePressed: Color,
    val customBlueProgressLight: Color,
    val customGrey: Color,
    val customRed: Color,
    val customRed1: Color,
    val customRed4: Color,
    val customErrorToastColor: Color,
    val customGray: Color,
    val customLightGray: Color,
    val customLightGray2: Color,
    val customLightGray3: Color,
    val customGreen1: Color,
    val customGreen2: Color,
    val customWhite: Color,
    val customBlue1: Color,
)
