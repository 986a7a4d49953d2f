/*
 * Assembles the header objects sent with server requests: a DeviceInfo describing the device and
 * app, a RegistrationHeader carrying identity, time, OTP and location data, and a map of plain
 * HTTP headers. Device id, SID and the fallback hash come from the shared cache fetcher taken when
 * the builder is created, and the rooted flag comes from the injected preferences. The three
 * builders do not depend on each other and can be called in any order, and each call returns a new
 * object.
 */
package com.teltatec.v2.network.core

import android.content.Context
import android.os.Build
import com.alveria.access.PreferenceManager
import com.alveria.biometrics.AndroidBiometricsHelper
import com.alveria.communication.beans.DeviceInfo
import com.alveria.communication.beans.RegistrationHeader
import com.alveria.util.AppUtils
import com.alveria.util.MdmTokenProvider
import com.alveria.util.NetworkUtils
import com.alveria.util.SecurityUtil
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.SidRotationHelper
import com.teltatec.v2.utils.AppInfo
import com.teltatec.v2.utils.LocationServicesUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import datacenter.DataCenter
import datacenter.DataCenterManager
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject

class HeaderBuilder @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val preferenceManager: PreferenceManager
) {
    /**
     * Taken once at construction, so every later read of deviceId and sid goes to this same
     * fetcher instance.
     */
    private val sessionData: DataFetcher = SharedCacheData.getApplicationComponent()

    fun createMetaHeader(): DeviceInfo {
        Timber.i("createMetaHeader was invoked")
        val deviceInfo = DeviceInfo()
        deviceInfo.apply {
            apiVersion = "204"
            appVersion = AppInfo.getAppVersion()
            osVersion = AppInfo.getOsVersion()
            deviceType = "Android"
            vendor = Build.MANUFACTURER
            model = Build.MODEL
            prettyDeviceModel = "${Build.BRAND} ${Build.MODEL}"
            mdmToken = MdmTokenProvider.getMdmToken()
            // The locale lookup is guarded, so a failure only leaves locale unset and the rest of
            // the header is still returned; for example, en_US gives "en-US".
            try {
                val value = Locale.getDefault()
                locale = "${value.language}-${value.country}"
            } catch (ex: Exception) {
                Timber.e(ex, "[process=createMetaHeader] get locale failed")
            }
            isRooted = preferenceManager.isRooted()
            try {
                isDeviceLocked = AppUtils.isDeviceLocked()
            } catch (ex: Exception) {
                Timber.e(ex, "[process=createMetaHeader] get isDeviceLocked failed")
            }
            // True only when more than one distinct data-center prefix is known; a single prefix
            // or none gives false.
            isMultiRegion = DataCenterManager.getUniquePrefixes().size > 1
            // networkType keeps its default when no network type is reported.
            NetworkUtils.getNetworkType()?.let { networkType = it.name }
            networksInfo = ""
            isLocationDisabled = !LocationServicesUtils.isLocationServicesAvailable(appContext)
            isBiometricsSupported = AndroidBiometricsHelper.getInstance().isBiometricsAvailable
        }
        return deviceInfo
    }

    fun createSecurityHeader(isIncludeLocation: Boolean, dc: DataCenter, isHeartbeat: Boolean = false): RegistrationHeader {
        Timber.i("createSecurityHeader was invoked")
        val header = RegistrationHeader()
        header.deviceFp = SecurityUtil.getHashedDeviceFingerprint()
        header.deviceId = sessionData.deviceId

        // Both strings are formatted from the same Date, so the offset matches the instant in the
        // timestamp. The timestamp uses Locale.US so its digits do not vary by device, while the
        // offset comes out like "+0200".
        val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        val timezoneFormat = SimpleDateFormat("Z", Locale.getDefault())
        val timestamp = Date()
        header.timestamp = timestampFormat.format(timestamp)
        header.timezone = timezoneFormat.format(timestamp)

        // otp_indicator header should be set only when user is in single region
        if (isHeartbeat && DataCenterManager.getUniquePrefixes().size == 1)
            // The let returns a non-null value whenever sid is present, so the elvis branch runs
            // only for a null SID and just logs, leaving otpIndicator unset.
            sessionData.sid?.let { header.otpIndicator = SidRotationHelper.hashSid(it) }
                ?: Timber.w("SID is null, otp_indicator will not be set.")

        // Looked up by the data center's ordinal, and a missing hash is sent as an empty string
        // instead of null.
        header.localFallbackDataHash = sessionData.getLocalFallbackDataHash(dc.ordinal)?: ""
        val locationHeaderProvider = LocationHeaderProvider()

        // Location is attached only when all of these hold: the caller asks for it, location
        // headers are not disabled, the PIN slot is off for this data center, and permission is
        // granted. If any check fails, locationHeader stays unset.
        if (isIncludeLocation &&
                !AppInfo.isLocationHeaderDisabled() &&
                !SharedCacheData.isPinSlotEnabled(dc.ordinal) &&
                locationHeaderProvider.hasLocationPermission()
        ) {
            Timber.i("createSecurityHeader include location")
            header.locationHeader = locationHeaderProvider.getLocationHeader()
        }

        return header
    }

    /**
     * Creates [HashMap] with basic network headers
     */
    fun createBaseHeaders(contentLength: Int, host: String, isMobile: Boolean): HashMap<String, String> {
        Timber.i("getBaseHeadersMap was invoked")
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-type"] = "application/json; charset=utf-8"
        // The jwt header is the literal string "true" or "false", taken from isMobile.
        headers["jwt"] = if (isMobile) "true" else "false"
        // Content-Length is taken from the caller as given and is not checked here against any
        // body.
        headers["Content-Length"] = contentLength.toString()
        headers["Host"] = host
        // Connection: close tells the server to close the connection after this response.
        headers["Connection"] = "close"
        return headers
    }
}
