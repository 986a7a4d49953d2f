/*
 * Holds public constants shared across the app: string keys, status codes, a request code, URL
 * scheme prefixes and delays in milliseconds. Where a string here is used as a storage key, the
 * exact text is what gets matched, so changing it leaves any data saved under the old text
 * unreachable.
 */
package com.teltatec.v2.data;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PreferenceKeys {
    /**
     * The status codes are 0, 1, 3 and 4, with no constant for 2, so code that checks them should
     * compare against these constants and not assume a contiguous range.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_SUSPENDED = 3;
    public static final int STATUS_LOCKED = 4;
    /**
     * A fixed integer request code, 103; it must differ from any other request code the same
     * caller uses, or the results can't be told apart.
     */
    public static final int REQUEST_CODE = 103;
    @NotNull
    public static final String SUPPORT_ID = "support_id";
    @NotNull
    public static final String PING_ONE_SUPPORT_ID = "ping_one_support_id";
    @NotNull
    public static final String PING_ONE_NOTIFICATION_OBJECT = "ping_one_notification_object";
    @NotNull
    public static final String ACTIVATION_STATUS = "activation_status";
    @NotNull
    public static final String PHONE_ACCESS = "phone_access";
    @NotNull
    public static final String SID = "sid";
    @NotNull
    public static final String TOKEN = "token";
    @NotNull
    public static final String HOME_CONTENT_NO_REFRESH = "home_content_should_not_be_refreshed";
    @NotNull
    public static final String LOCATION_COLLECTION_DISABLED = "location_collection_disabled";
    @NotNull
    public static final String ORIGIN = "origin";
    @NotNull
    public static final String SERVICES_LIST = "services_list";
    @NotNull
    public static final String NO_PUSH_WARNING_TIMESTAMP = "no_push_warning_timestamp";
    @NotNull
    public static final String SESSION_ID = "session_id";
    /**
     * NO and YES are the literal strings "no" and "yes", so any flag stored with them is compared
     * as text and not as a boolean.
     */
    @NotNull
    public static final String NO = "no";
    @NotNull
    public static final String YES = "yes";
    @NotNull
    public static final String PING_ONE_QR_VALUE = "ping_one_qr_value";
    @NotNull
    public static final String FORGE_ROCK_QR_VALUE = "forge_rock_qr_value";
    @NotNull
    public static final String SDESS = "sdess";
    @NotNull
    public static final String DEVICE_FINGER_PRINT = "device_finger_print";
    @NotNull
    public static final String CURRENT_COUNTER = "current_counter";
    @NotNull
    public static final String DATA_CENTERS = "data_centers";
    @NotNull
    public static final String CALLBACK_AUTH_RESPONSE = "callback_auth_response";
    @NotNull
    public static final String DEVICE_ID = "device_id";
    @NotNull
    public static final String DEVICE_UNPAIRED_MANUALLY = "device_unpaired_manually";
    @NotNull
    public static final String UNPDIS = "unpdis";
    @NotNull
    public static final String GCM_MODE_DISABLED = "gcm_mode_disabled";
    @NotNull
    public static final String LOCAL_FALLBACK_DATA = "local_fallback_data";
    @NotNull
    public static final String LOCAL_FALLBACK_DATA_HASH = "local_fallback_data_hash";
    @NotNull
    public static final String MANUAL_AUTH_ORG = "manual_auth_org";
    @NotNull
    public static final String SECURITY_HEADER_FAILED_COUNTER = "security_header_failed_counter";
    @NotNull
    public static final String PUSH_NOTIFICATIONS_SETTINGS_OPENED = "push_notifications_settings_opened";
    @NotNull
    public static final String PRV_KEY_ID = "prvkeyid";
    @NotNull
    public static final String PRV_EXP = "prvexp";
    @NotNull
    public static final String DATA_CENTER = "data_center";
    @NotNull
    public static final String TEMP_DATA_CENTER = "temp_data_center";
    @NotNull
    public static final String OFFLINE_POLICY = "offline_policy";
    @NotNull
    public static final String OFF_POLICY_APP_VERSION = "off_policy_app_version";
    @NotNull
    public static final String OFF_POLICY_OS_VERSION = "off_policy_os_verison";
    @NotNull
    public static final String IS_BIOMETRICS_BLOCKED = "is_biometrics_blocked";
    @NotNull
    public static final String SESSION_RESPONDED = "session_responded";
    @NotNull
    public static final String CLOCK_OUT_OF_SYNC = "clock_out_of_sync";
    @NotNull
    public static final String IS_AUTH_INFO_ENABLED = "is_auth_info_enabled";
    @NotNull
    public static final String HOME_SCREEN_SPACER_SIZE = "home_screen_spacer_size";
    /**
     * Unlike most keys here, this text is upper case; string keys are case-sensitive, so the
     * lower-case form would be a different key.
     */
    @NotNull
    public static final String HOME_SCREEN_TITLE_PADDING_BOTTOM_SIZE = "HOME_SCREEN_TITLE_PADDING_BOTTOM_SIZE";
    @NotNull
    public static final String HOME_SCREEN_CIRCLE_MAX_WIDTH = "home_screen_circle_max_width";
    @NotNull
    public static final String HTTPS_PREFIX = "https://";
    @NotNull
    public static final String PRIVATE_SETTING_CHANGED = "private_setting_changed";
    @NotNull
    public static final String STOP_SUPPORT_ANDROID_8_SHOWN = "stop_support_android_8_shown";
    @NotNull
    public static final String STOP_SUPPORT_ANDROID_8_DIALOG_SHOWING = "stop_support_android_8_dialog_is_showing";
    @NotNull
    public static final String HTTP_PREFIX = "http://";
    @NotNull
    public static final String NEO_REGISTRATION_ID = "neo_registration_id";
    /**
     * Ends in an underscore, so it reads as the front part of a longer string, just as IV_SUFFIX
     * below is a back part: "token" followed by IV_SUFFIX gives "token_iv".
     */
    @NotNull
    public static final String ICON_PLACEHOLDER_PREFIX = "icon_placeholder_";
    @NotNull
    public static final String IV_SUFFIX = "_iv";
    /**
     * These four break the lower_snake_case pattern with camelCase, a key_ prefix and PascalCase;
     * any lookup matches the string itself, not the constant's name.
     */
    @NotNull
    public static final String API_HEARTBEAT = "apiHeartbeat";
    @NotNull
    public static final String DATA_CENTER_ORDINAL = "key_data_center_ordinal";
    @NotNull
    public static final String ONBOARDING_SESSION_ID = "key_onboarding_session_id";
    @NotNull
    public static final String ACCELL_SERVER = "AccellServer";
    @NotNull
    public static final String CREDS_BADGE_VISIBLE = "CREDS_BADGE_VISIBLE";
    /**
     * By value the delays run TINY 300 ms, MEDIUM 500 ms, SHORT 1000 ms and LONG 3000 ms, so
     * choose them by number, not by name.
     */
    public static final long DELAY_TINY_MS = 300L;
    public static final long DELAY_MEDIUM_MS = 500L;
    public static final long DELAY_SHORT_MS = 1000L;
    public static final long DELAY_LONG_MS = 3000L;
    /**
     * 2700 ms is 2.7 seconds, which is 300 ms less than DELAY_LONG_MS.
     */
    public static final long TIMEOUT_LONG_MS = 2700L;
    @NotNull
    public static final String PUB_KEY = "pub_key";
}
