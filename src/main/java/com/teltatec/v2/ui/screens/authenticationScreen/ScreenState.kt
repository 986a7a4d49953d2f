/*
 * An immutable snapshot of what the authentication screen shows: auth info, the location map and
 * its loading state, source and device text, and which buttons are enabled. New states come from
 * copy().
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import android.graphics.Bitmap

data class ScreenState(val isAuthInfoEnabled: Boolean = true,
                       val mapRendered: Boolean = false,
                       val mapLoading: Boolean = true,
                       val map: Bitmap? = null,
                       val locationInfo: String? = null,
                       val sourceInfo: String? = null,
                       val deviceInfo: String? = null,
                       val buttonActive: Boolean = true,
                       val nmYesButtonActive: Boolean = false) {

    /**
     * Lists every property except mapLoading, and prints the Bitmap through its own toString.
     */
    override fun toString(): String =
        "ScreenState(isAuthInfoEnabled=$isAuthInfoEnabled, mapRendered=$mapRendered, map=$map, locationInfo=$locationInfo, sourceInfo=$sourceInfo, deviceInfo=$deviceInfo, buttonActive=$buttonActive, nmYesButtonActive=$nmYesButtonActive)"
}
