package com.teltatec.pingidsdkv2.types

/** The push service that delivers the device token's notifications. */
enum class NotificationProvider {
    FCM,
    HMS
}
