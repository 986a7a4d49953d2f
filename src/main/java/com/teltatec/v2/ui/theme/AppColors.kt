/*
 * Defines the app's shared Color constants and the list of account colour pairs, all as top-level
 * values. Most are ARGB hex literals, and one is built from float channels. customAccountColors
 * reuses the account light and dark constants, so changing one of those constants also changes the
 * entry that refers to it.
 */
package com.teltatec.v2.ui.theme

import account.placeholder.CustomAccountColor
import androidx.compose.ui.graphics.Color

/**
 * Each hex literal is read as 0xAARRGGBB, so a leading FF byte gives a fully opaque colour.
 */
val lightPurple: Color = Color(0xFFBB86FC)
val purple: Color = Color(0xFF6200EE)
val darkPurple: Color = Color(0xFF3700B3)
val teal: Color = Color(0xFF03DAC5)
val darkSlate: Color = Color(0xFF253746)
val royalBlue: Color = Color(0xFF4462ED)
val deepBlue: Color = Color(0xFF0754C8)
val mutedBlue: Color = Color(0xFF3C5080)
val softBlue: Color = Color(0xFF758ACD)
val steelBlue: Color = Color(0xFF4660A2)
val steelBlueVariant: Color = Color(0xFF4660A1)
/**
 * An alpha byte of 0x80 (128 of 255) makes this colour about half transparent.
 */
val translucentIceBlue: Color = Color(0x80E5F5FF)
/**
 * An alpha byte of 0x40 (64 of 255) makes this colour about one quarter opaque.
 */
val translucentRoyalBlue: Color = Color(0x404462ED)
val denimBlue: Color = Color(0xFF334AB2)
val skyBlue: Color = Color(0xFF1BADFF)
val silverGray: Color = Color(0xFFB1B7BD)
val dustyBlue: Color = Color(0xFF89A0D1)
val ghostWhite: Color = Color(0xFFF7F8FD)
val paleBlue: Color = Color(0xFFC8DEFF)

// account colors, each as a (light, dark) pair
val accountGreenLight: Color = Color(0xFFD3EDDF)
val accountGreenDark: Color = Color(0xFF0E4326)
val accountPurpleLight: Color = Color(0xFFE2D9F3)
val accountPurpleDark: Color = Color(0xFF702E87)
val accountOrangeLight: Color = Color(0xFFFFE5D0)
val accountOrangeDark: Color = Color(0xFF984C0C)
val accountBlueLight: Color = Color(0xFFEAF2FD)
val accountBlueDark: Color = Color(0xFF155CBA)
val accountTealLight: Color = Color(0xFFD1ECF1)
val accountTealDark: Color = Color(0xFF0E616E)
val accountPinkLight: Color = Color(0xFFF7D6E6)
val accountPinkDark: Color = Color(0xFF801F4F)
/**
 * Holds six light and dark pairs in a fixed order of green, purple, orange, blue, teal and pink,
 * so an index into this list always picks the same pair.
 */
val customAccountColors: List<CustomAccountColor> = listOf(
    CustomAccountColor(accountGreenLight, accountGreenDark),
    CustomAccountColor(accountPurpleLight, accountPurpleDark),
    CustomAccountColor(accountOrangeLight, accountOrangeDark),
    CustomAccountColor(accountBlueLight, accountBlueDark),
    CustomAccountColor(accountTealLight, accountTealDark),
    CustomAccountColor(accountPinkLight, accountPinkDark),
)

val darkRed: Color = Color(0xFFA31300)
val red: Color = Color(0xFFE83721)
val pureRed: Color = Color(0xFFFF0000)
val blushWhite: Color = Color(0xFFFFF7F6)
val mistyRose: Color = Color(0xFFFFEBE7)
val mediumGray: Color = Color(0xFF98A0A8)
val lightGray: Color = Color(0xFFCACED3)
val darkGray: Color = Color(0xFF68747F)
val lavenderGray: Color = Color(0xFFD4DAF3)
val mintWhite: Color = Color(0xFFE5FFE9)
val green: Color = Color(0xFF008512)
/**
 * Has the same ARGB value as ghostWhite, so the two draw identically.
 */
val offWhite: Color = Color(0xFFF7F8FD)
/**
 * Built from float red, green and blue channels in the range 0 to 1, with alpha left at its
 * default of fully opaque.
 */
val vividBlue: Color = Color(0.27450982f, 0.38431373f, 0.92941177f)
val mediumBlue: Color = Color(0xFF5873BD)
val paleGray: Color = Color(0xFFE0E0E0)
