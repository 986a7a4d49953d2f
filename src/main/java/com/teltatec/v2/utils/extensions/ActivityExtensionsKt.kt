/*
 * Switches the activity window's status and navigation bars to light appearance, meaning their
 * icons draw dark.
 */
package com.teltatec.v2.utils.extensions

import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat

fun ComponentActivity.setLightSystemBars() {
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    controller.isAppearanceLightStatusBars = true
    controller.isAppearanceLightNavigationBars = true
}
