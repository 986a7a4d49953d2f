/*
 * Declares the PingOne operations the authentication tab relies on: keeping a map of data-center
 * details, checking and enrolling the device with a push token, switching push on or off, and
 * reading Firebase push messages as notifications.
 */
package com.teltatec.v2.authenticationtab.pingone.wrapper

import com.google.firebase.messaging.RemoteMessage
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.NotificationObject
import com.teltatec.v2.authenticationtab.pingone.model.DataCenterInfo

@Instrumented
interface PingOneWrapper {
    suspend fun getDataCenters(): Map<String, DataCenterInfo>?
    suspend fun saveDataCenters(map: Map<String, DataCenterInfo>)
    suspend fun isRegistered(): Boolean
    /**
     * The only member that is not a suspend function, so it can be called outside a coroutine.
     */
    fun setPushEnabled(isPushEnabled: Boolean)
    /**
     * enrollDevice reports failure inside a Result value instead of a Boolean.
     */
    suspend fun enrollDevice(token: String): Result<Unit>
    suspend fun checkDeviceStatus(fcmToken: String): Boolean
    /**
     * Like enrollDevice, this hands back a Result value for the caller to inspect.
     */
    suspend fun parseNotification(message: RemoteMessage): Result<NotificationObject>
}
