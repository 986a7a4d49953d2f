/*
 * Takes a one-time snapshot of the app's permission state at construction and exposes it through
 * getters and Gson keys. Camera and location become "authorized" or "denied", and notifications
 * become "enabled" or "disabled". Background data is whatever string DeviceInfo reports, and
 * allowPushNotification comes from the app's private preferences. Nothing is refreshed afterwards,
 * so a new instance is needed to see later changes.
 */
package com.teltatec.pingidsdkv2.communication.models;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.attestation.DeviceInfo;
import app.attestation.EncryptedPrefs;

@Instrumented
public class PermissionsModel {
    @SerializedName("camera")
    private final String cameraPermission;
    @SerializedName("location")
    private final String locationPermission;
    @SerializedName("notification")
    private final String notificationPermission;
    @SerializedName("background")
    private final String backgroundDataPermission;

    @SerializedName("allowPushNotification")
    private final boolean allowPushNotification;

    public PermissionsModel(Context context) {
        this.cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                ? "authorized" : "denied";

        // Location counts as authorized when either fine or coarse access is granted. Only when
        // both are refused does it read "denied".
        this.locationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ? "authorized" : "denied";

        // Reflects whether notifications are switched on for the app, not a runtime permission
        // grant.
        this.notificationPermission = NotificationManagerCompat.from(context).areNotificationsEnabled() ? "enabled" : "disabled";

        this.backgroundDataPermission = DeviceInfo.getDataSaverStatus(context);


        EncryptedPrefs encryptedPrefs = EncryptedPrefs.getInstance();
        SharedPreferences sharedPreferences = context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE);
        // Reads the allow_notifications flag from the private pingidsdkv2.prefs file. It defaults
        // to true when the key has never been written.
        allowPushNotification = sharedPreferences.getBoolean("allow_notifications", true);
    }

    public String getBackgroundDataPermission() {
        return backgroundDataPermission;
    }

    public String getCameraPermission() {
        return cameraPermission;
    }

    public String getLocationPermission() {
        return locationPermission;
    }

    public String getNotificationPermission() {
        return notificationPermission;
    }

    public boolean isAllowPushNotification() {
        return allowPushNotification;
    }
}
