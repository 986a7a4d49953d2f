package com.teltatec.v2.ui

/**
 * Groups the fixed push-registration error texts, so callers can recognise a message by set
 * membership.
 */
object PushErrorMessages {
val errorMessages = setOf(
    "Invalid FCM token. SDK will not be able to register Push mechanisms.",
    "Cannot add Push mechanisms. FCM token not provided during SDK initialization to handle Push Notifications.",
    disabledMessage
)
}

/**
 * As a compile-time const it is inlined, so the object can use it before its declaration.
 */
private const val disabledMessage = "Cannot add Push mechanisms. because the user disabled the push " +
    "notifications permission in the phone settings ot from our in app settings screen."
