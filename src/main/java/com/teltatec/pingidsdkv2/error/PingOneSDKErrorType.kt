/*
 * Gives each SDK failure a fixed numeric code and an English message. The codes are written out
 * rather than derived, and they run from 10000 to 10021 without a gap, so for every constant
 * errorCode equals 10000 plus its ordinal.
 */
package com.teltatec.pingidsdkv2.error

/** Every error the SDK reports, with the code and message a PingOneSDKError carries. */
enum class PingOneSDKErrorType(val errorCode: Int, val errorMessage: String) {
    /**
     * Each code is an explicit argument, so moving a constant changes its ordinal but not its
     * errorCode. A new constant keeps the run unbroken only if it takes 10022 and goes last.
     */
    INTERNAL_ERROR(10000, "Internal error"),
    NO_CONNECTIVITY(10001, "No network connectivity"),
    SERVER_ERROR(10002, "Server error"),
    DEVICE_IS_NOT_PAIRED(10003, "Device is not paired"),
    PAIRING_KEY(10004, "Invalid pairing key"),
    BUNDLE_ID(10005, "Application bundle id is not recognised"),
    AUTHENTICATION_CODE_INVALID(10006, "Invalid authentication code"),
    AUTH_CANCEL(10007, "Authentication was cancelled"),
    PUSH_CONFIRMATION_TIMEOUT(10008, "Push confirmation timed out"),
    UNRECOGNIZED_REMOTE_NOTIFICATION(10009, "Remote notification was not sent by PingOne"),
    PASSCODE_NOT_VERIFIED(10010, "One-time passcode is not verified"),
    DEVICE_MISMATCH(10011, "Notification was sent to another device"),
    CONFIGURE_ERROR(10012, "SDK is not configured"),
    CANNOT_UPDATE_GEO(10013, "Configured geo cannot be changed"),
    FAILED_POLICY_REQUIREMENTS(10014, "Device does not meet the policy requirements"),
    FAILED_DEVICE_REQUIREMENTS_EVALUATION(10015, "Device requirements evaluation failed"),
    PAIRING_ALREADY_RUNNING(10016, "Pairing is already running"),
    MIGRATION_ALREADY_RUNNING(10017, "Migration is already running"),
    MIGRATION_NOT_NEEDED(10018, "Migration is not needed"),
    UNPAIR_ALREADY_RUNNING(10019, "Unpair is already running"),
    TEST_REMOTE_NOTIFICATION_ALREADY_RUNNING(10020, "Remote notification test is already running"),
    INTERNAL_USAGE(10021, "Internal API used by an unsupported application")
}
