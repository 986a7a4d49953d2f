package com.teltatec.v2.network.core

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import com.alveria.app.PingIdApplication
import com.alveria.communication.beans.LocationHeader
import com.alveria.util.AppUtils
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.utils.AppInfo
import java.util.Calendar
import timber.log.Timber

@Instrumented
class LocationHeaderProvider {

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private val maxLocationAgeMillis: Int = 30 * 60 * 1000

    @SuppressLint("MissingPermission")
    private fun getBestLocation(minTime: Long): Location? {
        Timber.i("get best location triggered")

        // Should return null and not use location if has no permission to retrieve location
        if (!hasLocationPermission()) {
            Timber.d("PingID has no permission to retrieve FG location. Location is null")
            return null
        }
        // Should return null and not use location if has no permission at bg
        if (lacksBackgroundLocationPermission()) {
            Timber.i("PingID has no permission to retrieve BG location. Location is null")
            return null
        }

        // Iterate over all possible providers
        val locationManager = PingIdApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val locationProviders: List<String> = locationManager.allProviders
        Timber.i("There are %d location providers found", locationProviders.size)

        var bestLocation: Location? = null
        var bestTime = Long.MIN_VALUE
        // From here, we get to iterate over the different types of location provider and return the best location out of them
        var bestAccuracy = Float.MAX_VALUE
        // Only last-known fixes are read, and no new fix is requested. Providers with no cached
        // fix are skipped.
        for (provider in locationProviders) {
            val aLocation = locationManager.getLastKnownLocation(provider) ?: continue
            Timber.i("got location object $aLocation")
            val aLocationAccuracy = aLocation.accuracy
            val aLocationTime = aLocation.time
            // Case 1: Both current and new location find in time range and the new location has better accuracy
            if (aLocationTime > minTime && aLocationAccuracy < bestAccuracy) {
                bestLocation = aLocation
                bestTime = aLocationTime
                bestAccuracy = aLocationAccuracy
            } else if (aLocationTime < minTime && bestAccuracy == Float.MAX_VALUE && aLocationTime > bestTime) {
                // Case 2: Current location is not in required time range.
                // Return at least some location if new location was retrieved later
                bestLocation = aLocation
                bestTime = aLocationTime
            }
        }

        return bestLocation
    }

    private fun getCurrentLocation(): Location? {
        Timber.i("get current location triggered")
        val currentTime = Calendar.getInstance().timeInMillis
        // For example, currentTime 5,000,000 gives minTime 3,200,000.
        val minTime = currentTime - maxLocationAgeMillis
        // Retrieve location
        var location = getBestLocation(minTime)
        // A location that was retrieved but is out of time range should be wiped out
        if (location != null && location.time < minTime) {
            Timber.w("location retrieved but is out of time range")
            location = null
        }
        return location
    }

    /**
     * Should return true if has no permission for background period
     *
     * @return true or false
     */
    private fun lacksBackgroundLocationPermission(): Boolean {

        // In the foreground this is always false. Background permission matters only while the app
        // is in the background.
        if (AppUtils.isAppInBackground()) {
            val hasBgPermission = AppInfo.hasPermission(PingIdApplication.getInstance().applicationContext,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            if (!hasBgPermission) {
                return true
            }
        }
        return false
    }

    fun getLocationHeader(): LocationHeader {
        Timber.i("creating location header")
        val currentLocation = getCurrentLocation()
        val locationHeader = LocationHeader()
        // isMock exists only from API 31 (S), so mock fixes are filtered out only there. With no
        // usable fix, the header is returned with its fields left unset.
        if (currentLocation != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !currentLocation.isMock
                )) {
            Timber.i("retrieved correct location")
            locationHeader.latitude = currentLocation.latitude
            locationHeader.longitude = currentLocation.longitude
            locationHeader.altitude = currentLocation.altitude
            locationHeader.accuracy = currentLocation.accuracy
        }
        return locationHeader
    }

    /**
     * Has any location permission include Coarse or Fine at fg.
     *
     * @return true if has any location permission
     */
    fun hasLocationPermission(): Boolean {
        // Either fine or coarse permission is enough.
        return AppInfo.hasPermission(PingIdApplication.getInstance().applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) || AppInfo.hasPermission(
            PingIdApplication.getInstance().applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
