/*
 * Converts a pixel count to density-independent pixels using the application context's display
 * metrics, and falls back to the raw pixel value when the density is zero or negative or when the
 * division gives a non-finite result.
 */
package com.teltatec.v2.ui.screens.pinCode

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import timber.log.Timber

class DensityConverter @Inject constructor(
    @ApplicationContext private val appContext: Context
) {
    fun convertPixelsToDp(px: Int): Float {
        val displayMetrics = appContext.resources.displayMetrics
        val densityDpi = displayMetrics.densityDpi

        if (densityDpi <= 0) {
            Timber.w("convertScreenSizeUsingDensity: invalid densityDpi=%d, fallback to raw value", densityDpi)
            return px.toFloat()
        }

        // 160 dpi is the baseline density where one dp equals one pixel
        val dpVal = px.toFloat() / (densityDpi / 160f)
        // Example: 480 px at 320 dpi divides by 2.0 and returns 240.0.
        if (dpVal.isFinite()) {
            return dpVal
        }

        Timber.w("convertScreenSizeUsingDensity: non-finite result=%s, fallback to raw value", dpVal)
        return px.toFloat()
    }
}
