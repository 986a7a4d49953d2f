/*
 * Groups string keys, two numeric limits, integer error codes and small enums used elsewhere; the
 * only logic is enum construction, getters and lookups. OnboardingFormType, OnboardingFlowType and
 * NetworkType share one pattern, and CommandType follows it by its command string: a private
 * string set in the constructor, a getter, and a static lookup that scans values() ignoring case
 * and returns null when nothing matches. Every field declared in these interfaces is implicitly
 * public static final, and each String or int initializer is a compile-time constant.
 */
package otp.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Because these are compile-time constants, javac inlines their values into the classes that use
 * them, so changing a value here needs those classes recompiled too; nested enums and interfaces
 * declared here are implicitly public and static.
 */
@Instrumented
public interface ServiceConstants {

    /**
     * The only enum here without a label, so it has no lookup method; parsing text into it would
     * go through Enum.valueOf, which is case-sensitive and throws IllegalArgumentException for an
     * unknown name.
     */
    @Instrumented
    enum SessionCloseMode {
        CLOSE_APP,
        EXTENDED_SESSION_AFTER_TIMEOUT,
        EXTENDED_SESSION_NOW,
        NOT_CLOSE_APP
    }

    /**
     * Labels are the lowercase forms of the constant names, so fromName accepts either form in any
     * case: both verify and VERIFY resolve to VERIFY.
     */
    @Instrumented
    enum OnboardingFormType {
        VERIFY("verify"),
        CREATE("create"),
        NA("na");

        /**
         * Assigned only in the constructor; the field is private, so nothing outside this enum
         * body can change it, even though it is not final.
         */
        private String label;

        OnboardingFormType(String name) {
            label = name;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose label equals
         * the input ignoring case; a null input matches nothing because
         * String.equalsIgnoreCase(null) is false, so it returns null instead of throwing.
         */
        public static OnboardingFormType fromName(String onboardingFormType) {
            for (OnboardingFormType type : values()) {
                if (type.getName().equalsIgnoreCase(onboardingFormType)) {
                    return type;
                }
            }
            // Unknown text yields null rather than an exception, so the result must be
            // null-checked before use.
            return null;
        }

        public String getName() {
            return label;
        }
    }

    /**
     * Labels are the snake_case forms of the constant names; matching compares whole strings, so
     * existing_device resolves to EXISTING_DEVICE and never to EXISTING_DEVICE_CHANGE_DEVICE,
     * whose label only begins with it.
     */
    @Instrumented
    enum OnboardingFlowType {
        ONBOARDING("onboarding"),
        CHANGE_DEVICE("change_device"),
        EXISTING_DEVICE("existing_device"),
        EXISTING_DEVICE_CHANGE_DEVICE("existing_device_change_device");

        private String label;

        OnboardingFlowType(String name) {
            label = name;
        }

        /**
         * Same lookup as OnboardingFormType.fromName: case-insensitive, first match in declaration
         * order, null for null or unknown input; CHANGE_DEVICE and change_device both resolve to
         * CHANGE_DEVICE.
         */
        public static OnboardingFlowType fromName(String onboardingFlowType) {
            for (OnboardingFlowType type : values()) {
                if (type.getName().equalsIgnoreCase(onboardingFlowType)) {
                    return type;
                }
            }
            return null;
        }

        public String getName() {
            return label;
        }
    }

    /**
     * Labels are short lowercase words rather than the constant names, so NETWORK_WIFI is found by
     * wifi, while fromName("NETWORK_WIFI") returns null.
     */
    @Instrumented
    enum NetworkType {
        NETWORK_MOBILE("mobile"),
        NETWORK_WIFI("wifi"),
        NETWORK_WIMAX("wimax"),
        NETWORK_OTHER("other");

        private String label;

        NetworkType(String name) {
            label = name;
        }

        public static NetworkType fromName(String name) {
            for (NetworkType type : values()) {
                // Reads the label field directly instead of calling getName; the outcome is
                // identical, since getName returns that same field.
                if (type.label.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }

        public String getName() {
            return label;
        }
    }

    @Instrumented
    interface SessionKeys {
        String SESS = "sess";
        String O = "o";
        String S = "s";
        String IP = "ip";
        String T = "t";
    }

    @Instrumented
    interface Limits {
        /**
         * Equals 2 to the 56th minus 1, the largest value that fits in 56 bits; it is still a
         * positive long, and Long.toString(MAX_56_BIT, HEX_RADIX) gives fourteen f digits.
         */
        long MAX_56_BIT = 72057594037927935L;
        int HEX_RADIX = 16;
    }

    /**
     * Renaming a constant here is harmless, but changing one of its string values changes the key
     * itself, and classes compiled against the old value keep the old string until rebuilt.
     */
    @Instrumented
    interface MessageKeys {
        String CRITICAL_TIMEOUT = "critical_timeout";
        String MAX_TIMEOUT = "max_timeout";
        String CATEGORY = "category";
        String AUTH = "auth";
        String AUTH_OPEN = "auth_open";
        String AT = "at";
        String P_PARAM = "p";
        String R_PARAM = "r";
        String H_PARAM = "h";
        String SILP = "silp";
        String NM = "nm";
        String ENVIRONMENT_ID = "environment_id";
        /**
         * SESSION_ID and OTP hold the same values as the ParamKeys constants of the same names,
         * and RANDOM_VALUE and BODY_TEXT below equal ParamKeys.RANDOM and ParamKeys.BODY.
         */
        String SESSION_ID = "session_id";
        String MSG_TYPE = "msg_type";
        String RESTRICTIVE = "restrictive";
        /**
         * Holds the same string as AUTH, so the two constants are interchangeable, and changing
         * one value alone would split them.
         */
        String AUTH_KEY = "auth";
        String CANCEL_AUTH_CD = "cancel_auth_cd";
        String CANCEL_AUTH_AD = "cancel_auth_ad";
        String CANCEL_AUTH_DEFAULT = "cancel_auth_default";
        String OTP = "otp";
        String ONBOARD = "onboard";
        String TOKEN = "token";
        String SID = "sid";
        String RANDOM_VALUE = "random";
        String MSG_ID = "msg_id";
        String MSG_TS = "msg_ts";
        String MSG_TZ = "msg_tz";
        String TITLE = "title";
        String BODY_TEXT = "body";
        String ACCESSING_DEVICE_LOCATION = "accessing_device_location";
        /**
         * lon and lat are distinct strings from ParamKeys.LONGITUDE and ParamKeys.LATITUDE, which
         * spell the words out, so the two sets are not interchangeable.
         */
        String LON = "lon";
        String LAT = "lat";
        String ACCESSING_DEVICE_LOCATION_INFO = "accessing_device_location_info";
        String COUNTRY = "country";
        String CITY = "city";
        String STATE = "state";
        String ACCESSING_DEVICE_MODEL = "accessing_device_model";
        String ACCESSING_DEVICE_BROWSER = "accessing_device_browser";
    }

    /**
     * Mixes lowercase names with two in HTTP header casing; SIGNATURE and NO_SIGNATURE repeat the
     * values of the ParamKeys constants with the same names.
     */
    @Instrumented
    interface SignatureHeaders {
        String SIGNATURE = "signature";
        String MHEADER = "mheader";
        String SHEADER = "sheader";
        String NO_SIGNATURE = "no_signature";
        String X_FILE_NAME = "X-File-Name";
        String JWT = "jwt";
        String KID = "kid";
        /**
         * User-Agent is the standard HTTP request header name; HTTP header names are
         * case-insensitive, while String.equals on this constant is not.
         */
        String USER_AGENT = "User-Agent";
    }

    /**
     * Values mix snake_case with camelCase (unknownErrorFormat, jsonAttr, titleInfo) and one
     * upper-case letter (Z), so keep exact spelling and case when adding or editing entries.
     */
    @Instrumented
    interface ParamKeys {
        String FINALIZE_ONBOARDING = "finalize_onboarding";
        String CERTIFICATE = "certificate";
        String JWT_FOR_DIGITAL_WALLET_PAIRING = "jwt_for_digital_wallet_pairing";
        String ZERO_TOUCH_DEVICE_TYPE = "zero_touch_device_type";
        String ZERO_TOUCH_LOGIN = "zero_touch_login";
        String ROTATION_UNIQUENESS = "rotation_uniqueness";
        String ORG_NAME = "org_name";
        String ZERO_TOUCH_IP = "zero_touch_ip";
        String ORG_ALIAS = "org_alias";
        String PARAM_Z = "Z";
        String SP_NAME = "sp_name";
        String SP_USERNAME = "sp_username";
        String SP_LOGO = "sp_logo";
        String SP_ALIAS = "sp_alias";
        String INVALID_SIGNATURE = "invalid_signature";
        String REQUEST_TYPE = "request_type";
        String HWID = "hwid";
        String API_VERSION = "api_version";
        String APP_VERSION = "app_version";
        String HEARTBEAT = "heartbeat";
        String MODEL = "model";
        String OS_VERSION = "os_version";
        String SWIPE = "swipe";
        String TYPE = "type";
        String USER_ACTION = "user_action";
        String VENDOR = "vendor";
        String VERIFY_ACTIVATION_CODE = "verify_activation_code";
        String WATCH = "watch";
        String AUTHENTICATE = "authenticate";
        String GET_AUTH_FORM = "get_auth_form";
        String VALIDATE_USER_INPUT = "validate_user_input";
        String PROVISION = "provision";
        String REQUEST_NEW_ACCOUNT = "request_new_account";
        String TEST_OTP = "test_otp";
        /**
         * TIMEOUT_ALT and TIMEOUT below share the value timeout, as STATUS and STATUS_ALT share
         * status, so either name yields the same key.
         */
        String TIMEOUT_ALT = "timeout";
        String AUTH_TYPE = "auth_type";
        /**
         * Same string as the CHANGE_DEVICE label of OnboardingFlowType, so
         * OnboardingFlowType.fromName(CHANGE_DEVICE_PARAM) returns CHANGE_DEVICE.
         */
        String CHANGE_DEVICE_PARAM = "change_device";
        String DEVICE_TYPE = "device_type";
        String CREATE_PASSWORD = "create_password";
        String DEACTIVATE = "deactivate";
        String GET_DEVICE_INFO = "get_device_info";
        String HAS_WATCH = "has_watch";
        String CONTINUE = "continue";
        String APPLICATION_INSTANCE_ID = "application_instance_id";
        String LONGITUDE = "longitude";
        String LATITUDE = "latitude";
        String ALTITUDE = "altitude";
        String ACCURACY = "accuracy";
        String ALTITUDE_ACCURACY = "altitude_accuracy";
        String BEARING = "bearing";
        String PRETTY_MODEL = "pretty_model";
        String USER_INPUT_NUMBER_RESPONSE = "user_input_number_response";
        String PINGID_MDM_TOKEN = "pingid_mdm_token";
        String APP_ID = "app_id";
        String SHOW_AUTHENTICATION = "show_authentication";
        String IS_PRIMARY = "is_primary";
        String DISABLE_UNPAIR = "disable_unpair";
        String METADATA = "metadata";
        String LOCATION_COLLECTION_DISABLED = "location_collection_disabled";
        String UPDATE_REGISTRATION_ID = "update_registration_id";
        String FINALIZE_ROTATION = "finalize_rotation";
        String UPDATE_PUBLIC_KEY = "update_public_key";
        String REQUEST_KEY = "request_key";
        String TIMEOUT = "timeout";
        String CHECKSUM = "checksum";
        String SECURITY_HEADER = "security_header";
        String CREATE_LOGS = "create_logs";
        String IS_ROOT = "is_root";
        String UNKNOWN_ERROR_FORMAT = "unknownErrorFormat";
        String JSON_ERROR_FORMAT = "jsonErrorFormat";
        String GET_EXPLICIT_SESSION = "get_explicit_session";
        String BODY = "body";
        String CONFIRM_AUTH = "confirm_auth";
        String SWITCH2OTP = "switch2otp";
        String REPORT_FRAUD = "report_fraud";
        String UPDATE_DETAILS = "update_details";
        String SWITCH_TO_TOTP = "switch_to_totp";
        String GET_USER_INFO = "get_user_info";
        String DIGITAL_CREDENTIALS = "digital_credentials";

        String ACTION = "action";
        String LOGS = "logs";
        String VARIABLES = "variables";
        String SERVICES_LIST = "services_list";
        String AES_KEY = "aes_key";
        String DEVICE_LOCATION = "device_location";
        String USER_INFO = "user_info";
        String NETWORKS_INFO = "networks_info";
        String FINGER_PRINT = "finger_print";
        String TZ = "tz";
        String IS_MULTI_REGION = "is_multi_region";
        String NEW_PUBLIC_KEY = "new_public_key";
        String NEW_PUBLIC_KEY_ID = "new_public_key_id";
        String PUBLIC_KEY = "public_key";
        String PUBLIC_KEY_ID = "public_key_id";
        String NEW_PUBLIC_KEY_VERIFICATION_STRING = "new_public_key_verification_string";
        String MESSAGES = "messages";
        String ERROR = "error";
        String MESSAGE = "message";
        String STATUS = "status";
        String TS = "ts";
        String ERROR_ID = "error_id";
        String RESPONSE_STATUS = "response_status";
        String JSON_ATTR = "jsonAttr";
        String ERR_DSCR = "err_dscr";
        String PARAMS = "params";
        String LOCAL_MESSAGES = "local_messages";
        String SIGNATURE = "signature";
        String META_HEADER_SIGNATURE = "meta_header_signature";
        String NO_SIGNATURE = "no_signature";
        String RAW_JSON_ATTR = "rawJsonAttr";
        String IAT = "iat";
        /**
         * A date-time pattern, not a key: it formats to 23 characters on a 24-hour clock with
         * milliseconds and carries no zone, so the formatter's time zone decides the instant
         * shown; MM is month and mm is minute.
         */
        String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
        String META_HEADER = "meta_header";

        String RANDOM = "random";
        String TITLE_INFO = "titleInfo";
        String IS_DEVICE_FP_IMEI = "is_device_fp_imei";
        String TITLE_PROCESS_FAIL = "titleProcessFail";
        String TITLE_PROCESS_SUCCEED = "titleProcessSucceed";
        String TITLE_TIMEOUT = "titleTimeout";
        String TITLE_DENY_PROCESS = "titleDenyProcess";
        String MSG_TIMEOUT = "msgTimeout";
        String MSG_DENY_PROCESS = "msgDenyProcess";
        String BUTTON_DENY_PROCESS_REPORT_FRAUD = "buttonDenyProcessReportFraud";
        String BUTTON_DENY_PROCESS_CONTINUE = "buttonDenyProcessContinue";
        String WRONG_PASS = "wrongPass";
        String WRONG_REQUEST = "wrongRequest";
        String PROCESS_IN_PROGRESS = "processInProgress";
        String PROCESS_SUCCEED = "processSucceed";
        String MOBILE_PIN_CODE_LENGTH = "mobile_pin_code_length";
        String MOBILE_ACK_COUNTER = "mobile_ack_counter";
        String EXCEED_PASS_RETRY = "exceedPassRetry";
        String ADDITIONAL_AUTH_METHOD = "additional_auth_method";
        String OTP_COUNTER = "otp_counter";
        String OTP_INDICATOR = "otp_indicator";
        String MOBILE_FORCE_PIN_CODE = "mobile_force_pin_code";
        String FINGERPRINT_PERMISSIVE = "fingerprint_permissive";
        String FINGERPRINT_RESTRICTIVE = "fingerprint_restrictive";
        String FINGERPRINT_HARD_RESTRICTIVE = "fingerprint_hard_restrictive";
        String PIN_CODE_LENGTH = "pin_code_length";

        String APP_FAILED = "app_failed";
        String MOBILE_ACK = "mobile_ack";
        String NEW_ACTIVATION_KEY = "new_activation_key";
        String FRONT_FORM = "front_form";
        String PUSHLESS = "pushless";
        String FIELDS = "fields";
        String TRANS_DENIED = "trans_denied";

        String METHOD = "method";
        String ADV = "adv";
        String FIELD = "field";
        String EXEC_ORDER = "execOrder";
        String HTML = "html";

        String ENC_COUNT_REG_ID = "enc_count_reg_id";
        String CLOCK_OUT_OF_SYNC = "clock_out_of_sync";

        String REQUEST = "request";
        String PASS = "pass";

        String FIRST_NAME = "first_name";
        String EMAIL = "email";
        String SSN = "ssn";
        String SN = "sn";

        String ENC_SID = "enc_sid";

        String ONBOARDING_FLOW_TYPE = "onboarding_flow_type";
        String ONBOARDING_FORM_TYPE = "onboarding_form_type";
        String ONBOARDING_FORM_TYPE_PARAMS = "onboarding_form_type_params";
        String SP_LOGO_LAST_MODIFIED = "sp_logo_last_modified";
        String PUSH_TYPE = "push_type";
        String LOCALE = "locale";
        String BRANDING_DATA = "branding_data";
        String ORG_ICON = "org_icon";
        String ORG_ICON_PLACEHOLDER = "org_icon_placeholder";
        String IS_SECONDARY = "is_secondary";
        String AUTHENTICATION_INFORMATION_ENABLED = "authentication_information_enabled";
        String ORG_LOGO = "org_logo";

        String RESOURCES = "resources";
        String UPLOAD_LOG = "upload_log";
        String TEXT = "text";
        String KEY = "key";
        String LEVEL = "level";
        String VALUE = "value";
        String ACTIONS = "actions";
        String PROTOCOL = "protocol";
        String LOCAL_FALLBACK_DATA = "local_fallback_data";
        String AFML = "afml";
        String SESSION_ID = "session_id";
        /**
         * Differs from SESSION_ID only by casing and the underscore, yet sessionId and session_id
         * are distinct strings to any exact comparison.
         */
        String SESSION_ID_CAMEL = "sessionId";
        String FORM_DATA = "form_data";
        String ACTION_TYPE = "action_type";
        String SUCCESS = "success";
        String ACTIVATION_CODE = "activation_code";
        String NETWORK_TYPE = "network_type";
        String DEVICE_INFO = "device_info";
        String ID = "id";
        String QR_CODE_IMAGE = "qr_code_image";
        String SHWID = "shwid";
        String VERSION_UPDATE_NOTIFICATIONS = "version_update_notifications";
        String OTP = "otp";
        String PASSCODE_NO_FALLBACK = "passcode_no_fallback";
        String FINGERPRINT = "fingerprint";
        String USER_IMAGE = "user_image";
        String IS_DEVICE_LOCK = "is_device_lock";
        String FINGERPRINT_REJECTED = "fingerprint_rejected";
        String JTI = "jti";
        String SIGNED_FRONT_FORM = "signed_front_form";
        String CHANGE_MOBILE = "change_mobile";
        String STATUS_MESSAGE = "status_message";
        String STATUS_ALT = "status";

        /**
         * Zero is the only non-negative code and every other ERROR_CODE_n equals -n; the values
         * jump from -22 to -24 and from -26 to -35, so they cannot be enumerated by counting down.
         */
        int ERROR_CODE_NONE = 0;
        int ERROR_CODE_1 = -1;
        int ERROR_CODE_2 = -2;
        int ERROR_CODE_3 = -3;
        int ERROR_CODE_4 = -4;
        int ERROR_CODE_5 = -5;
        int ERROR_CODE_6 = -6;
        int ERROR_CODE_7 = -7;
        int ERROR_CODE_8 = -8;
        int ERROR_CODE_9 = -9;
        int ERROR_CODE_10 = -10;
        int ERROR_CODE_11 = -11;
        int ERROR_CODE_12 = -12;
        int ERROR_CODE_13 = -13;
        int ERROR_CODE_14 = -14;
        int ERROR_CODE_15 = -15;
        int ERROR_CODE_16 = -16;
        int ERROR_CODE_17 = -17;
        int ERROR_CODE_18 = -18;
        int ERROR_CODE_19 = -19;
        int ERROR_CODE_20 = -20;
        int ERROR_CODE_21 = -21;
        int ERROR_CODE_22 = -22;
        int ERROR_CODE_24 = -24;
        int ERROR_CODE_25 = -25;
        int ERROR_CODE_26 = -26;
        int ERROR_CODE_35 = -35;
        int ERROR_CODE_36 = -36;

        /**
         * Nested in ParamKeys, so it is reached as ServiceConstants.ParamKeys.CommandType; each
         * constant pairs a class-name string with a command string, and lookup goes only by the
         * command.
         */
        @Instrumented
        enum CommandType {
            VALIDATE("ValidateCommand", "validateRegExp"),
            ENCRYPT("EncryptCommand", "encrypt"),
            HASH("HashCommand", "hash");

            /**
             * Held as a bare simple class name with no package; nothing in this enum resolves or
             * loads it.
             */
            private String clazzName;
            private String command;

            CommandType(String clazzName, String command) {
                this.clazzName = clazzName;
                this.command = command;
            }

            /**
             * Matches the command string ignoring case, never clazzName: encrypt or ENCRYPT gives
             * ENCRYPT, while EncryptCommand gives null, as do null and unknown input.
             */
            public static CommandType fromCommand(String command) {
                for (CommandType type : CommandType.values()) {
                    if (type.getCommand().equalsIgnoreCase(command)) {
                        return type;
                    }
                }
                return null;
            }

            public String getClazzName() {
                return clazzName;
            }

            public String getCommand() {
                return command;
            }
        }
    }
}
