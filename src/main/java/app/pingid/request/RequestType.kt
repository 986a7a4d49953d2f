/*
 * Lists request kinds with their wire strings. ResponseTypeResolver matches on these strings, not
 * on constant names, and the two differ in several cases, such as CHANGE_DEVICE sending
 * "change_mobile". Because value is a var, reassigning it changes that matching.
 */
package app.pingid.request

enum class RequestType(var value: String) {
    VERIFY_ACTIVATION_CODE("verify_activation_code"),
    PROVISION("provision"),
    TEST_OTP("test_otp"),
    FINALIZE_ONBOARDING("finalize_onboarding"),
    GET_USER_INFO("get_user_info"),
    UPDATE_REGISTRATION_ID("update_registration_id"),
    SEND_LOGS(""),
    MOBILE_ACK("mobile_ack"),
    CHANGE_DEVICE("change_mobile"),
    GET_AUTH_FORM("get_auth_form"),
    DIGITAL_CREDENTIALS("digital_credentials"),
    GET_EXPLICIT_SESSION("get_explicit_session"),
    DEACTIVATE_DEVICE("deactivate"),
    SWITCH_TO_TOTP("switch_to_totp"),
    TIMEOUT("timeout"),
    VALIDATE_USER_INPUT("validate_user_input"),
    TRANSACTION_DENIED("trans_denied"),
    GET_DEVICE_INFO("get_device_info"),
    UNCAUGHT_EXCEPTION("app_failed"),
    UPDATE_PROFILE("update_details"),
    HEART_BEAT("heartbeat")
}
