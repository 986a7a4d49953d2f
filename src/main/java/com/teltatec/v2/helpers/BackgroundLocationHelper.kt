/*
 * Asks the system for background location access from a given activity, tagging the request with a
 * fixed code that the activity's result handler can match.
 */
package com.teltatec.v2.helpers

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat

object BackgroundLocationHelper {
    const val BACKGROUND_LOCATION_REQUEST_CODE = 103

    fun requestBackgroundLocationPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            BACKGROUND_LOCATION_REQUEST_CODE
        )
    }
}
