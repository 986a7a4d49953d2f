/*
 * Kinds of general failure. Each pairs a numeric code from 10000 upward, where 10003 and 10004 are
 * skipped, with an English description. messageFor matches on the code, not the constant, so each
 * code must stay unique to select its message.
 */
package com.teltatec.v2.network.errors

/**
 * Codes for general-purpose failures.
 */
enum class GeneralErrorType(var code: Int = 0,  var description: String? = null)
{
    INTERNAL_ERROR( 10000,"Internal Error"),
    DEVICE_TOKEN_IS_MISSING(10001, "Device token was missing and is required to complete this action"),
    UNRECOGNIZED_REMOTE_NOTIFICATION( 10002, "Remote notification isn't from PingOne"),
    PAIRING_KEY(10005,  "There was a problem with the pairing key"),
    BUNDLE_ID( 10006, "There was a problem with the application ID"),
    PAIRING_KEY_DATA_CENTER_MISMATCH(10007, "Device may be paired in one regional data center only, and is already paired in another regional data center."),
    DEVICE_IS_NOT_PAIRED( 10008, "Device is not paired"),
    PUSH_CONFIRMATION_TIMEOUT( 10009, "Client confirmation delay responding to push notification, resulted in timeout."),
    PASSCODE_NOT_VERIFIED( 10010, "Client failed to verify due to invalid one time passcode sent to the server."),
    AUTHENTICATION_CODE_INVALID(10011, "Authentication code is not valid."),
    /**
     * messageFor gives this code and INVALID_QR_CODE (10015) their own text. All other constants
     * here show the generic internal client error message.
     */
    INVALID_ACTIVATION_CODE(10012, "Invalid activation key"),
    INVALID_SESSION_ID(10013, " Invalid sessionId"),
    INVALID_DEVICE_ID(10014, " Invalid device id"),
    INVALID_QR_CODE(10015, "Invalid qr key"),
    CLOCK_ERROR(10016, "Clock error"),
    ACTION_CANT_BE_COMPLETED(10017,"Action can't be completed");
}
