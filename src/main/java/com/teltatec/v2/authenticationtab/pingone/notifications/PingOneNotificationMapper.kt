/*
 * Converts a PingOne push into an app-level notification model, and then into either a flat string
 * map for displaying the notification or a serialized auth form. toNotificationModel parses the
 * application context JSON and merges it with the remote push data and the parsed APS alert,
 * returning null when there is no context. toNotificationData reads only the model. toAuthFormJson
 * also records the start time as the last sync time, passes version-update and PIN policy settings
 * to their managers, and builds the form map with timeout and device details. The singleton keeps
 * no mutable state of its own, and its shared Gson instance both parses and serializes.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications

import com.alveria.access.versionupdate.VersionUpdateModel
import com.alveria.communication.beans.LocalFallBackData
import com.alveria.communication.beans.OrgAliasToken
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.NotificationObject
import com.teltatec.v2.authenticationtab.pingone.notifications.model.PingOneAlertDto
import com.teltatec.v2.authenticationtab.pingone.notifications.model.PingOneApsDto
import com.teltatec.v2.authenticationtab.pingone.notifications.model.PingOnePushApplicationContextDto
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.response.beans.GetAuthFormResponse
import com.teltatec.v2.pincode.PinCodeConfigHandler
import com.teltatec.v2.utils.extensions.toSafeString
import app.notification.model.PingOneNotificationModel
import app.pincode.PinCodePolicy
import app.update.VersionUpdateManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Translates [NotificationObject] payloads into [PingOneNotificationModel] objects, and
 * model objects into:
 * - a flat [Map] of notification data
 * - a [GetAuthFormResponse] JSON string
 */
@Singleton
@Instrumented
class PingOneNotificationMapper @Inject constructor(
    private val dataFetcher: DataFetcher,
    private val versionUpdateManager: VersionUpdateManager,
    private val gson: Gson,
    private val pinCodeConfigHandler: PinCodeConfigHandler,
) {

    /**
     * Map keys and fixed values used by the builders below; disabledActionsKey is not used as a
     * key but as the fallback category value in toNotificationData.
     */
    companion object {
        // keys
        private const val nmKey = "nm"
        private const val firstTimeAfterPairingKey = "FirstTimeAfterPairing"

        // default values
        private const val defaultCount = 5
        private const val disabledActionsKey = "disabled_notification_actions"
        private const val currentTimeoutKey = "current_timeout"
        private const val usernameKey = "username"

        private const val timeKey = "time"
        /**
         * Uses a 12-hour clock with an AM/PM marker; formatting with Locale.US keeps the month
         * abbreviations and the marker in English whatever the device locale.
         */
        private const val timeFormatPattern = "MMM dd, yyyy, hh:mm a"
    }

    // region -------------------------------------------------------------------------
    // PinCode handling
    // -------------------------------------------------------------------------

    private fun applyPinCodeConfig(policies: List<PinCodePolicy>) {
        // Saving the PIN policy is best-effort: any exception from savePolicies2 is logged at
        // debug level and swallowed, so toAuthFormJson still returns a form.
        try {
            pinCodeConfigHandler.savePolicies2(policies)
        } catch (ex: Exception) {
            Timber.d("PinCode check failed: $ex")
        }
    }

    // endregion

    // region -------------------------------------------------------------------------
    // Context map building (used by toAuthFormJson)
    // -------------------------------------------------------------------------

    /**
     * Constructs a flat [Map] representation of the push notification context.
     *
     * @param pingOneNotificationModel model containing raw push payload and metadata.
     * @param notificationTimestamp start time used for the displayed time and the timeout values.
     * @param requestLocation flag indicating if accessing device details should be added.
     * @return the context map of the auth form.
     */
    private fun buildContextMap(
        pingOneNotificationModel: PingOneNotificationModel,
        notificationTimestamp: Long,
        requestLocation: Boolean,
    ): Map<String, String> {
        // buildMap returns a read-only map, and the helpers below receive the builder itself as a
        // MutableMap and write into it before it is finished. All keys written here are distinct,
        // so no later put overwrites an earlier one.
        return buildMap {

            // This value is always the string "true" in this form.
            put(firstTimeAfterPairingKey, true.toString())

            // Present even though the value is empty.
            put(usernameKey, String())

            // Formatted notification start time.
            put(
                timeKey, SimpleDateFormat(
                    timeFormatPattern, Locale.US
                ).format(
                    Date(notificationTimestamp)
                )
            )


            // Without an application context, no organization, SP or passcode entries are added,
            // but the time, timeout and location keys still are.
            pingOneNotificationModel.applicationContext?.run {
                restrictivePasscodeNoFallback?.let { put("passcode_no_fallback", it) }

                additionalAuthMethod?.let { put("additional_auth_method", it) }

                accessingApplication?.let { put("sp_name", it) }

                // org_logo is added only when an icon exists, while org_name and the icon
                // placeholder are written whenever a context exists.
                company.icon?.let { put("org_logo", it) }
                put("org_name", company.name)

                // Icon placeholder
                put(
                    "org_icon_placeholder",
                    dataFetcher.getOrCreateIconPlaceholder2(environmentId).toString()
                )
            }

            // Timeout values
            addTimeoutInfo(notificationTimestamp, pingOneNotificationModel, this)

            // Accessing device details
            if (requestLocation) {
                // This is reached only when requestLocation is true; toAuthFormJson passes
                // authInfoEnabled here, which matches the guard in toNotificationData.
                addAccessingDeviceInfo(pingOneNotificationModel, this)
            }
        }
    }

    private fun addAccessingDeviceInfo(
        pingOneNotificationModel: PingOneNotificationModel,
        contextMap: MutableMap<String, String>,
    ) {
        // Each entry is written only when its value is non-null, so a missing detail leaves its
        // key out rather than storing an empty value.
        pingOneNotificationModel.accessingDeviceLocation?.let {
            contextMap["accessing_device_location"] = it
        }
        pingOneNotificationModel.accessingDeviceLocationInfo?.let {
            contextMap["accessing_device_location_info"] = it
        }
        // Model and browser come from the parsed application context, while location and location
        // info come from the model's own fields set in toNotificationModel.
        pingOneNotificationModel.applicationContext?.accessingDevice?.model?.let {
            contextMap["accessing_device_model"] = it
        }
        pingOneNotificationModel.applicationContext?.accessingDevice?.browser?.let {
            contextMap["accessing_device_browser"] = it
        }
    }

    private fun addTimeoutInfo(
        notificationTimestamp: Long,
        pingOneNotificationModel: PingOneNotificationModel,
        contextMap: MutableMap<String, String>,
    ) {
        // Multiplying by a Long literal computes the product in Long. Example: 60 seconds gives
        // max_timeout "60000".
        val maxTimeoutMs = pingOneNotificationModel.timeoutDurationSeconds * 1000L
        contextMap["max_timeout"] = maxTimeoutMs.toString()
        // The remaining time is measured from the notification start, not from now. For example, a
        // start of 1,000,000 ms, a maximum of 60,000 ms and a current time of 1,020,000 ms give
        // 40,000. The value turns negative once the window has passed.
        contextMap[currentTimeoutKey] =
            (notificationTimestamp + maxTimeoutMs - System.currentTimeMillis()).toString()
        // This is a fixed 5000 ms, regardless of the notification's own timeout.
        contextMap["critical_timeout"] = 5000L.toString()
    }

    private fun attachLocalFallbackData(
        pingOneNotificationModel: PingOneNotificationModel,
        authForm: GetAuthFormResponse
    ) {
        // run is inline, so the return on a null hash exits attachLocalFallbackData and leaves
        // authForm's localFallBackData unchanged.
        pingOneNotificationModel.applicationContext?.manualAuthData?.run {
            val hash = this.hash ?: return
            val fallBackData = LocalFallBackData().apply {
                setHash(hash)
                // Null information is treated as an empty list, and entries without an orgAlias
                // are dropped; three entries with one null alias yield two OrgAliasToken objects.
                setOrgSids(
                    (information ?: emptyList())
                        .mapNotNull { it.orgAlias }
                        .map { alias -> OrgAliasToken().apply { setOrgAlias(alias) } }
                        .toList()
                )
            }
            authForm.localFallBackData = fallBackData
        }
    }

    private fun applyVersionUpdate(pingOneNotificationModel: PingOneNotificationModel) {
        // The safe calls inside let cover both a missing context and a missing versionUpdate. The
        // model is set only when at least one of the three versions is present, so an all-null
        // update makes no call to the manager.
        pingOneNotificationModel.applicationContext?.versionUpdate.let { versionUpdate ->
            if (versionUpdate?.optional != null || versionUpdate?.required != null || versionUpdate?.latest != null) {
                versionUpdateManager.setVersionUpdateModel(VersionUpdateModel(
                    optional = versionUpdate?.optional,
                    required = versionUpdate?.required,
                    latest = versionUpdate?.latest
                ))
            }
        }
        pingOneNotificationModel.applicationContext?.run {
            // A forced PIN type produces a single policy, and a missing pinCodeLength is passed as
            // 0.
            forcePinCodeType?.let {
                applyPinCodeConfig(
                    listOf(PinCodePolicy(it, pinCodeLength ?: 0)),
                )
            }
        }
    }

    /**
     * Extracts the APS alert from raw FCM data fields.
     * Returns null safely if parsing fails — never crashes on bad input.
     */
    private fun parseApsAlert(data: Map<String, String>): PingOneAlertDto? =
        data["aps"]?.let { runCatching { gson.fromJson(it, PingOneApsDto::class.java) }.getOrNull() }?.alert

    // endregion

    fun toNotificationData(pingOneNotificationModel: PingOneNotificationModel): Map<String, String> {
        return buildMap {
            put("session_id", pingOneNotificationModel.sessionId)
            put("environment_id", pingOneNotificationModel.environmentId)
            // OTP takes precedence over any category: isOtp true gives "otp"; otherwise the
            // model's category is used, or disabled_notification_actions when it is null.
            put(
                "category",
                if (pingOneNotificationModel.isOtp) "otp"
                else pingOneNotificationModel.category
                    ?: disabledActionsKey
            )
            put(
                "authentication_information_enabled",
                pingOneNotificationModel.authInfoEnabled.toString()
            )

            pingOneNotificationModel.applicationContext?.company?.name?.let {
                put(
                    "org_name",
                    it
                )
            }

            // The icon goes under org_icon here, while the auth form map writes the same value
            // under org_logo.
            pingOneNotificationModel.applicationContext?.company?.icon?.let {
                put(
                    "org_icon",
                    it
                )
            }

            // Application
            pingOneNotificationModel.applicationContext?.accessingApplication?.let {
                put(
                    "sp_name",
                    it
                )
            }

            // The key is stored with itself as the value; only its presence carries meaning.
            if (pingOneNotificationModel.hasNumberMatching) {
                put(
                    nmKey,
                    nmKey
                )
            }

            // Location details are included only when authentication information is enabled for
            // this push.
            if (pingOneNotificationModel.authInfoEnabled) {
                pingOneNotificationModel.accessingDeviceLocation?.let {
                    put(
                        "accessing_device_location",
                        it
                    )
                }

                pingOneNotificationModel.accessingDeviceLocationInfo?.let {
                    put(
                        "accessing_device_location_info",
                        it
                    )
                }
            }

            pingOneNotificationModel.title?.let { put("title", it) }

            pingOneNotificationModel.body?.let { put("body", it) }
        }
    }

    fun toNotificationModel(
        notificationObject: NotificationObject,
        remoteData: Map<String, String>,
    ): PingOneNotificationModel? {
        // A push with no application context, or whose context parses to null, yields no model at
        // all.
        val appContextDto = notificationObject.applicationContext?.let {
            gson.fromJson(
                it,
                PingOnePushApplicationContextDto::class.java
            )
        } ?: return null

        // Location fields pass through toSafeString before they are stored on the model.
        val safeLocation = appContextDto.accessingDevice?.location.toSafeString()

        val safeLocationDetails = appContextDto.accessingDevice?.locationInfo.toSafeString()


        // Number matching applies when options are sent or the number is entered manually
        val hasNM =
            notificationObject.numberMatchingOptions != null || notificationObject.numberMatchingType == "ENTER_MANUALLY"

        val apsAlert = parseApsAlert(remoteData)
        // The OTP check ignores case, while the ENTER_MANUALLY check above is exact; hasNM is true
        // even when the options array is present but empty.
        val otpNotification = appContextDto.type.equals("OTP", ignoreCase = true)
        // Title and body prefer the APS alert and fall back to top-level remote fields. Session id
        // and category below do the reverse, preferring remote fields and falling back to the
        // parsed context or alert.
        val notificationTitle = apsAlert?.title
            ?: remoteData["title"]
        val notificationBody = apsAlert?.body
            ?: remoteData["body"]
        val sessionId = remoteData["session_id"]
            ?: appContextDto.sessionId
        val notificationCategory = remoteData["category"]
            ?: apsAlert?.category

        // timeoutDurationSeconds stays in seconds here, and toAuthFormJson and addTimeoutInfo
        // convert it to milliseconds. toList copies the options array into a List, and null stays
        // null.
        return PingOneNotificationModel(
            applicationContext = appContextDto,
            sessionId = sessionId,
            pushType = appContextDto.type,
            category = notificationCategory,
            title = notificationTitle,
            body = notificationBody,
            environmentId = appContextDto.environmentId,
            authInfoEnabled = appContextDto.authInfoEnabled,
            accessingDeviceLocation = safeLocation,
            accessingDeviceLocationInfo = safeLocationDetails,
            timeoutDurationSeconds = notificationObject.timeoutDuration,
            numberMatchingOptions = notificationObject.numberMatchingOptions?.toList(),
            numberMatchingType = notificationObject.numberMatchingType,
            isOtp = otpNotification,
            hasNumberMatching = hasNM,
        )
    }

    /**
     * Constructs the final [GetAuthFormResponse] JSON.
     */
    fun toAuthFormJson(pingOneNotificationModel: PingOneNotificationModel): String {

        // When startedAt is missing, the current time is used, so current_timeout starts near the
        // full maximum.
        val receivedAtMs = pingOneNotificationModel.applicationContext?.startedAt
            ?: System.currentTimeMillis()

        // These side effects run before the form is built: the sync time is recorded and the
        // version and PIN settings are applied, although neither appears in the returned JSON.
        SharedCacheData.setLastSyncTime(receivedAtMs)

        applyVersionUpdate(pingOneNotificationModel)

        // authInfoEnabled doubles as requestLocation, so device details enter formData only when
        // authentication information is enabled.
        val flatContextData = buildContextMap(
            pingOneNotificationModel,
            receivedAtMs,
            pingOneNotificationModel.authInfoEnabled
        )

        // timeout uses the same seconds-to-milliseconds conversion as max_timeout in formData.
        val authForm = GetAuthFormResponse(
            protocol = "afml",
            showAuth = "true",
            locationCollectionDisabled = true,
            formData = flatContextData,
            authInfoEnabled = pingOneNotificationModel.authInfoEnabled.toString(),
            checksum = "",
            timeout = pingOneNotificationModel.timeoutDurationSeconds * 1000L,
            action = "CLOSE_APP",
            metadata = null,
            status = "0",
            statusMessage = null,
            numberListForMatch = resolveAuthMethods(pingOneNotificationModel)?.toMutableList(),
            encSid = null,
        )

        // This must run before serialization, because it mutates authForm and toJson captures the
        // object as it is at that moment.
        attachLocalFallbackData(pingOneNotificationModel, authForm)

        return gson.toJson(authForm)
    }

    private fun resolveAuthMethods(pingOneNotificationModel: PingOneNotificationModel): List<Int>? {
        // Manual entry overrides any options: ENTER_MANUALLY gives the list [1] even when options
        // were sent; otherwise the options, possibly null, are returned.
        if (pingOneNotificationModel.numberMatchingType == "ENTER_MANUALLY") {
            return listOf(1)
        }
        return pingOneNotificationModel.numberMatchingOptions
    }

}
