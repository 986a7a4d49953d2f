/*
 * Reports whether location can be used: the system location setting must be on and at least one of
 * the coarse or fine permission checks must pass; each call logs its result.
 */
package com.teltatec.v2.utils

import android.Manifest
import android.content.Context
import android.location.LocationManager
import timber.log.Timber

/**
 * Performs checks related to Location Services
 */
object LocationServicesUtils {

    fun isLocationServicesAvailable(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val result = locationManager.isLocationEnabled &&
                (AppInfo.hasPermission(context.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || AppInfo.hasPermission(context.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION))
        Timber.d("isLocationServicesAvailable returned $result")
        return result
    }
}
