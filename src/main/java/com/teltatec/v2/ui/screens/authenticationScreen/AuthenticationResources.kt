/*
 * Holds the string and drawable resource ids that the authentication screen uses, and renders a
 * map preview of a location. loadOrgImages calls showMapPreview. showMapPreview posts Maps SDK
 * initialization to the main looper, then builds a LocationMapPreview around the caller's callback
 * and asks it for a preview of the given location. The preview is 80 percent of the screen width
 * wide and the map_height dimension tall. Results come back only through the callback.
 * loadOrgImages drops any result whose map bitmap is null.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

import android.app.Activity
import android.graphics.Bitmap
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

class AuthenticationResources {
    @StringRes
    fun getNumberMatchingTitle1() = R.string.number_matching_title_1

    @StringRes
    fun getNumberMatchingTitle2() = R.string.number_matching_title_2

    @StringRes
    fun getNumberMatchingTitle3() = R.string.number_matching_title_3

    @StringRes
    fun getNumberMatchingTitle4() = R.string.number_matching_title_4

    @StringRes
    fun getAuthFailedErrorBody() = R.string.auth_failed_error_body

    @StringRes
    val noConnection = R.string.no_connection

    @StringRes
    fun getAuthTimeoutBody() = R.string.auth_timeout_body

    @StringRes
    val notificationTouchIdEnabled = R.string.notification_touchID_enabled

    @StringRes
    val offlinePolicySubtitle = R.string.offline_policy_subtitle

    @StringRes
    fun getAuthCanceledMsg() = R.string.auth_canceled_msg

    @StringRes
    fun getAuthDeviceChangedMsg() = R.string.auth_device_changed_msg

    @StringRes
    fun getNumberMatchingDenyMsg() = R.string.number_matching_deny_msg

    @StringRes
    val idImageAccessibility = R.string.id_Image_Accessibility

    @StringRes
    val touchIdImageAccessibility = R.string.touch_id_Image_Accessibility

    @StringRes
    val mapImage = R.string.map_image

    @DrawableRes
    fun getFingerprintIcon() = R.drawable.fingerprint

    @DrawableRes
    fun getIdIcon() = R.drawable.id_ic

    @StringRes
    fun getApproveTitle() = R.string.approve_title

    @StringRes
    fun getAuthExpiredMsg() = R.string.error_authentication_is_expired

    @StringRes
    fun getAuthFailedTitle() = R.string.failed_title

    @StringRes
    fun getBiometricsNotConfiguredMsg() = R.string.neo_no_biometrics_are_configured

    @StringRes
    fun getBtnTxtOk() = R.string.ok

    /**
     * Renders the map of the accessing device's location from the auth form; onLoaded gets the map
     * and its square preview once there is one.
     */
    fun loadOrgImages(context: Activity, formData: Map<String, String>?, onLoaded: (Bitmap, Bitmap?) -> Unit) {
        // onLoaded fires only when the map bitmap is non-null. A null map makes no call at all, so
        // a caller waiting on onLoaded is not told when no map was produced.
        showMapPreview(context, formData) { map, preview ->
            if (map != null) onLoaded(map, preview)
        }
    }


    // Maps SDK initialization has to run on the main thread
    private fun postToMainThread(activity: Activity) {
        Handler(Looper.getMainLooper()).post { initializeMaps(activity) }
    }

    private fun initializeMaps(activity: Activity) {
        // Asks for the latest map renderer. The null third argument means no callback is told
        // which renderer was chosen.
        MapsInitializer.initialize(activity,  MapsInitializer.Renderer.LATEST, null)
    }

    fun showMapPreview(
        context: Activity,
        location: Map<String, String>?,
        mapPreviewReadyCallback: MapSnapshotCallback,
    ) {
        // Initialization is only posted here, so it runs later on the main looper. The preview
        // request below is issued without waiting for that posted work to run.
        postToMainThread(context)
        val mapPreview = LocationMapPreview(mapPreviewReadyCallback)
        // The false flag is passed through to LocationMapPreview unchanged. Width comes from
        // percentOfScreenWidth(80.0). Height is the map_height dimension in pixels truncated by
        // toInt, so 412.7 becomes 412.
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
