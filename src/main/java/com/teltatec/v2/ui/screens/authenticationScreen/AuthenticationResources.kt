package com.teltatec.v2.ui.screens.authenticationScreen

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Size
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alveria.gcm.map.LocationMapPreview
import com.alveria.gcm.map.MapSnapshotCallback
import com.google.android.gms.maps.MapsInitializer
import com.teltatec.pingid.R
import com.teltatec.v2.utils.extensions.percentOfScreenWidth

/**
 * Holds resource IDs and the map preview setup for the authentication screen.
 */
class AuthenticationResources {
    @StringRes
    val numberMatchingTitle1 = R.string.number_matching_title_1

    @StringRes
    val numberMatchingTitle2 = R.string.number_matching_title_2

    @StringRes
    val numberMatchingTitle3 = R.string.number_matching_title_3

    @StringRes
    val numberMatchingTitle4 = R.string.number_matching_title_4

    @StringRes
    val authFailedErrorBody = R.string.auth_failed_error_body

    @StringRes
    val noConnection = R.string.no_connection

    @StringRes
    val authTimeoutBody = R.string.auth_timeout_body

    @StringRes
    val notificationTouchIdEnabled = R.string.notification_touchID_enabled

    @StringRes
    val offlinePolicySubtitle = R.string.offline_policy_subtitle

    @StringRes
    val authCanceledMsg = R.string.auth_canceled_msg

    @StringRes
    val authDeviceChangedMsg = R.string.auth_device_changed_msg

    @StringRes
    val numberMatchingDenyMsg = R.string.number_matching_deny_msg

    @StringRes
    val idImageAccessibility = R.string.id_Image_Accessibility

    @StringRes
    val touchIdImageAccessibility = R.string.touch_id_Image_Accessibility

    @StringRes
    val mapImage = R.string.map_image

    @DrawableRes
    val fingerprintIcon = R.drawable.fingerprint

    @DrawableRes
    val idIcon = R.drawable.id_ic


    // Maps SDK initialization has to run on the main thread
    private fun postToMainThread(activity: Activity) {
        // Only queues initialization on the main looper and returns at once. When called from the
        // main thread, the queued call runs after the caller's current work.
        Handler(Looper.getMainLooper()).post { initializeMaps(activity) }
    }

    private fun initializeMaps(activity: Activity) {
        // The null third argument means no callback reports which renderer was chosen.
        MapsInitializer.initialize(activity,  MapsInitializer.Renderer.LATEST, null)
    }

    fun showMapPreview(
        context: Activity,
        location: Map<String, String>?,
        mapPreviewReadyCallback: MapSnapshotCallback,
    ) {
        // Returns before initialization completes, so the LocationMapPreview below is created
        // without waiting for it.
        postToMainThread(context)
        val mapPreview = LocationMapPreview(mapPreviewReadyCallback)
        // Width is 80% of the screen width. getDimension returns pixels as a Float and toInt
        // truncates, e.g. 240.75 becomes 240.
        mapPreview.showMapPreview(
            location,
            false,
            Size(
                context.percentOfScreenWidth(80.0),
                context.resources.getDimension(R.dimen.map_height).toInt(),
            ),
        )
    }

}
