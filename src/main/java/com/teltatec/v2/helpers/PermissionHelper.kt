/*
 * Checks, requests and explains runtime permissions for camera, notifications and location,
 * reporting each outcome to the caller as a PermissionEvent. The public request methods fix the
 * permission list and delegate to a single-permission or a multi-permission path, which decides in
 * order: already granted, rationale needed, or launch. Launching goes through an
 * ActivityResultLauncher the caller registered, so the actual grant result comes back through that
 * launcher rather than through the event callback. The helper keeps no state, and every call reads
 * the current permission status from the system.
 */
package com.teltatec.v2.helpers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alveria.util.AppUtils
import com.teltatec.pingid.R

class PermissionHelper {
    /**
     * Shared by areAllGranted; it compares the system's current status rather than any cached
     * value.
     */
    fun isPermissionGranted(
        context: Context,
        permission: String
    ): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun openAppSettings(activity: Activity) {

        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // Points the settings screen at this app's own details page using a package-scheme
            // URI.
            data = Uri.fromParts("package", activity.packageName, null)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }

    /**
     * Thin wrapper for CAMERA; with a null activity nothing happens and no event is sent.
     */
    fun requestCameraPermission(

        shouldRequest: Boolean = true,
        allowToOpenSetting: Boolean = false,
        activity: Activity?,
        launcher: ActivityResultLauncher<String>? = null,
        onPermissionsEvent: (event: PermissionEvent) -> Unit
    ) =
        requestSinglePermission(
            shouldRequest = shouldRequest,
            allowToOpenSetting = allowToOpenSetting,
            activity = activity,
            permission = Manifest.permission.CAMERA,
            launcher = launcher,
            onPermissionsEvent = onPermissionsEvent

        )

    private fun requestSinglePermission(
        shouldRequest: Boolean = false,
        allowToOpenSetting: Boolean = false,
        activity: Activity?,
        permission: String,
        launcher: ActivityResultLauncher<String>? = null,
        onPermissionsEvent: (event: PermissionEvent) -> Unit
    ) {
        // A null activity skips the whole check, so the callback is never invoked.
        activity?.run {
            // Branch order matters: a granted permission never shows a rationale, and a rationale
            // wins over launching, e.g. a permission denied once before yields
            // OnRequestPermissionRationale even when shouldRequest is true.
            when {
                ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) == PackageManager.PERMISSION_GRANTED -> {
                    onPermissionsEvent(PermissionEvent.Granted)
                }

                shouldShowRequestPermissionRationale(permission) -> {
                    onPermissionsEvent(PermissionEvent.OnRequestPermissionRationale(allowToOpenSetting))
                    if (allowToOpenSetting)
                        // The event is sent before settings are opened, so the caller sees it
                        // first.
                        openAppSettings(this)
                }

                else -> {
                    // The event reports the requested intent; with a null launcher it still
                    // carries shouldRequest although nothing is launched.
                    onPermissionsEvent(PermissionEvent.OnRequestPermissionLaunch(shouldRequest))
                    if (shouldRequest && launcher != null)
                        // A throwing launch is reported as Dismissed instead of propagating to the
                        // caller.
                        try {
                            launcher.launch(permission)
                        } catch (e: Exception) {
                            onPermissionsEvent(PermissionEvent.Dismissed)
                        }

                }
            }
        }
    }

    fun requestLocationPermissions(
        shouldRequest: Boolean = true,
        allowToOpenSetting: Boolean = false,
        activity: Activity,
        launcher: ActivityResultLauncher<Array<String>>? = null,
        onPermissionsEvent: (event: PermissionEvent) -> Unit
    ) {
        // Mutable so that the background entry can be appended below.
        val permissions = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        // Add permission for background location when running on Android 10 (API 29)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // Only exactly Q gets background access in the same request; later versions leave it
            // out here, and showPermissionRationaleDialog asks for it separately through
            // BackgroundLocationHelper.
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }

        requestMultiplePermissions(
            shouldRequest = shouldRequest,
            allowToOpenSetting = allowToOpenSetting,
            activity = activity,
            permissions = permissions.toTypedArray(),
            launcher = launcher,
            onPermissionsEvent = onPermissionsEvent
        )
    }

    private fun requestMultiplePermissions(
        shouldRequest: Boolean = true,
        allowToOpenSetting: Boolean = false,
        activity: Activity,
        permissions: Array<String>,
        launcher: ActivityResultLauncher<Array<String>>? = null,
        onPermissionsEvent: (event: PermissionEvent) -> Unit
    ) {
        when {
            // Example on Q: fine and coarse granted but background denied makes areAllGranted
            // false, so control falls to the rationale or launch branch.
            areAllGranted(activity, permissions) -> {
                onPermissionsEvent(PermissionEvent.Granted)
            }
            // One permission needing a rationale is enough to skip launching the whole set.
            shouldShowRationaleForAny(activity, permissions) -> {
                onPermissionsEvent(PermissionEvent.OnRequestPermissionRationale(allowToOpenSetting))
                if (allowToOpenSetting)
                    openAppSettings(activity)
            }
            else -> {
                onPermissionsEvent(PermissionEvent.OnRequestPermissionLaunch(shouldRequest))
                if (shouldRequest && launcher != null)
                    try {
                        launcher.launch(permissions)
                    }catch (e:Exception ){
                        onPermissionsEvent(PermissionEvent.Dismissed)
                    }


            }
        }
    }

    private fun areAllGranted(
        activity: Activity,
        permissions: Array<String>
    ): Boolean {
        return permissions.all { isPermissionGranted(activity, it) }
    }

    private fun shouldShowRationaleForAny(
        activity: Activity,
        permissions: Array<String>
    ): Boolean {
        return permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    fun requestNotificationPermissionWithLauncher(
        shouldRequest: Boolean = true,
        allowToOpenSetting: Boolean = false,
        activity: Activity?,
        launcher: ActivityResultLauncher<String>? = null,
        onPermissionsEvent: (event: PermissionEvent) -> Unit
    ) {
        // Below the version AppUtils.isAtLeastAndroid13 checks, NotRequired is sent without
        // touching the activity, even if it is null.
        if (AppUtils.isAtLeastAndroid13()) {
            requestSinglePermission(
                shouldRequest = shouldRequest,
                allowToOpenSetting = allowToOpenSetting,
                activity = activity,
                permission = Manifest.permission.POST_NOTIFICATIONS,
                launcher = launcher,
                onPermissionsEvent = onPermissionsEvent
            )

        } else
            onPermissionsEvent(PermissionEvent.NotRequired)
    }


    fun showPermissionRationaleDialog(
        activity: Activity,  callback: (PermissionEvent) -> Unit
    ) {
        val inflater: LayoutInflater = activity.layoutInflater
        // Inflated with no parent because the dialog supplies its own container.
        val alertLayout: View = inflater.inflate(R.layout.bg_alet_dialog, null)
        val builder = AlertDialog.Builder(activity)
        builder.setView(alertLayout)
        val dialog = builder.create()
        // Not cancelable, so back presses and outside taps do not dismiss it; only the two buttons
        // close it.
        dialog.setCancelable(false)
        if (dialog.window != null) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        alertLayout.findViewById<View>(R.id.bg_btn_positive)?.setOnClickListener { v ->
            dialog.dismiss()
            // The callback runs before the system request; the grant outcome arrives at the
            // activity's permission-result callback under BACKGROUND_LOCATION_REQUEST_CODE, not
            // here.
            callback(PermissionEvent.BackgroundRequestConfirmed)
            BackgroundLocationHelper.requestBackgroundLocationPermission(activity)
        }

        alertLayout.findViewById<View>(R.id.bg_btn_negative)?.setOnClickListener { v ->
            dialog.dismiss()
            // Declining only reports Dismissed; no permission request is made.
            callback(PermissionEvent.Dismissed)
        }
        dialog.show()
    }

    fun requestNotificationPermission(
        activity: Activity?,
        onPermissionsEvent: (event: PermissionEvent) -> Unit
    ) {
        // Passing shouldRequest false and no launcher means no prompt ever shows: the caller
        // receives Granted, OnRequestPermissionRationale(false), OnRequestPermissionLaunch(false)
        // or NotRequired, so this acts purely as a status check.
        requestNotificationPermissionWithLauncher(
            shouldRequest = false,
            allowToOpenSetting = false,
            activity = activity,
            launcher = null,
            onPermissionsEvent = onPermissionsEvent
        )
    }

}
