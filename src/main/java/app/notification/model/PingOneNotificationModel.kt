/*
 * Holds one PingOne push notification's content and settings in an immutable data class, with
 * nullable fields for optional content.
 */
package app.notification.model

import com.teltatec.v2.authenticationtab.pingone.notifications.model.PingOnePushApplicationContextDto

/**
 * Construction requires sessionId, pushType and environmentId. applicationContextDto is a body
 * property, so equals, hashCode and copy see the context only through the constructor's
 * applicationContext.
 */
data class PingOneNotificationModel(
    val applicationContext: PingOnePushApplicationContextDto?,
    val sessionId: String,
    val pushType: String,
    val category: String?,
    val title: String?,
    val body: String?,
    val environmentId: String,
    val authInfoEnabled: Boolean,
    val accessingDeviceLocation: String?,
    val accessingDeviceLocationInfo: String?,
    val timeoutDurationSeconds: Int,
    val numberMatchingOptions: List<Int>?,
    val numberMatchingType: String?,
    val isOtp: Boolean,
    val hasNumberMatching: Boolean
) {
    /** The manager reads the push's application context under this name. */
    val applicationContextDto: PingOnePushApplicationContextDto? get() = applicationContext
}
