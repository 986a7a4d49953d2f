/*
 * Gathers the string constants and enums used to build and read JSON. These include top-level keys
 * and nested key groups for attestation, posture, authentication, users, key rotation, push
 * payloads, metadata, devices, logs, JOSE headers and bodies, plus a few value sets. Public
 * constants can be used anywhere, while those without a modifier are visible only inside this
 * package. Several names share the same string, so the meaning of a key depends on the object it
 * is read from.
 */
package com.teltatec.pingidsdkv2.communication.models;

import androidx.annotation.Keep;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class PingOneDataModel {


    @Instrumented
    public enum MANUAL_AUTHENTICATION_USER_ACTION {
        APPROVED,
        DENIED
    }

    @Instrumented
    public enum USER_ACTION {
        APPROVE,
        DENY,
        FRAUD_DENY,
        BIOMETRICS_REJECTED,
    }

    @Instrumented
    public enum AUTHENTICATION_RESPONSE_CODE_STATUS {
        CLAIMED,
        EXPIRED,
        DENIED,
        COMPLETED
    }

    @Instrumented
    @Keep
    public enum AUTHENTICATION_USER_APPROVAL_VALUE {
        REQUIRED,
        NOT_REQUIRED
    }

    @Instrumented
    public static class JSON {
        public static final String ACTIVE_DEVICES_CLASS_NAME = "devices";
        public static final String ACTIVE_DEVICES_PUBLIC_DATA = "public";
        public static final String ACTIVATION_TOKEN_KEY = "pairingKey";
        public static final String GEO = "geo";
        public static final String AUTH_METHOD = "method";
        /**
         * Same string as InstalledApplicationModel's pushToken field and
         * INSTALLED_APPLICATION.INSTALLED_APP_PUSH_TOKEN.
         */
        public static final String FCM_REGISTRATION_TOKEN_KEY = "pushToken";
        public static final String CODE = "code";
        public static final String JOSE_BODY_KEY = "body";
        public static final String DETAILS = "details";
        /**
         * Shares the value status with AUTHENTICATION.STATUS, DEVICE.DEVICE_STATUS, LOGS.STATUS
         * and ENROLLMENT.STATUS.
         */
        public static final String RESPONSE_STATUS = "status";
        public static final String SERVER_PUBLIC_KEY = "serverPublicKey";
        public static final String USER_ACTION = "action";
        public static final String INNER_ERROR = "innerError";
        public static final String ACTUAL = "actual";
        public static final String EXPECTED = "expected";
        public static final String ID = "id";
        public static final String MESSAGE = "message";
        /**
         * These two keys start with a capital letter, unlike the camelCase keys around them, so
         * lookups must use this exact case.
         */
        public static final String ERROR_MESSAGE_INTERNAL_ERROR_KEY = "InternalError";
        public static final String ERROR_CODE_INTERNAL_ERROR_KEY = "InternalErrorCode";
        public static final String ERROR_TYPE_KEY = "type";
        public static final String ERROR_HTTP_STATUS_ERROR = "httpStatus";
        public static final String ERROR_TARGET_PAIRING_KEY = "pairingKey";
        public static final String ERROR_TARGET_BUNDLE_ID = "bundleId";
        public static final String INSTALLED_APPLICATION_CLASS_NAME = "installedApplication";

        /**
         * An HTTP header name rather than a JSON key, which is why it uses hyphenated, capitalized
         * words.
         */
        public static final String SEND_LOGS_HEADER_NAME = "Ping-Mobile-Logs";

        public static final String TARGET = "target";
        public static final String NOTIFICATION_PROVIDER = "notificationProvider";
        public static final String POSTURE_MODEL_NAME = "devicePosture";
        public static final String METADATA_CLASS = "metadata";

        /**
         * Same value as PUSH_DATA.PUSH_DATA_NUMBER_MATCHING_CLASS_NAME, so either constant finds
         * the same entry.
         */
        public static final String NUMBER_MATCHING = "numberMatching";
        public static final String NUMBER_MATCHING_VALUE = "number";

        public static final String SHOULD_RESET_SAFETY_NET_CACHE = "shouldInvalidatePosture";

        /**
         * Holds a snake_case error value rather than a key name, unlike the other constants in
         * this group.
         */
        public static final String ERROR_INNER_ACK_TIMEOUT = "push_confirmation_timed_out";

        @Instrumented
        public static final class ATTESTATION {
            public static final String NONCE = "nonce";
            public static final String EVALUATION_TYPE = "evaluationType";
            public static final String ADVICE = "advice";
            public static final String ERROR = "error";
            public static final String TIMESTAMP = "timestampMs";
            public static final String APK_CERTIFICATE_DIGEST_SHA = "apkCertificateDigestSha256";
            public static final String APK_DIGEST_SHA = "apkDigestSha256";
            public static final String PACKAGE_NAME = "apkPackageName";
            public static final String POSTURE = "posture";
            public static final String BASIC_INTEGRITY = "basicIntegrity";
            public static final String CTS_PROFILE_MATCH = "ctsProfileMatch";
            public static final String POSTURE_EXPIRATION_TIME = "postureExpirationTime";
        }


        @Instrumented
        public static final class POSTURE {
            public static final String METADATA = "metadata";
            public static final String DATA = "data";
            public static final String CLOCK = "clock";
            public static final String REASON = "reason";
            /**
             * TYPE is type while REASON_TYPE is reason_type. Only the latter matches
             * AndroidDevicePostureData's field.
             */
            public static final String TYPE = "type";
            public static final String REASON_TYPE = "reason_type";
            public static final String TIMESTAMP = "timestamp";
            public static final String NONCE = "nonce";

            /**
             * None of these three timer keys is a field of AndroidDevicePostureData.
             */
            public static final String PLAY_INTEGRITY_TIMER = "playTimer";
            public static final String SAFETYNET_TIMER = "safetynetTimer";
            public static final String DETECTION_DELTA = "detectionDelta";

        }

        @Instrumented
        public static final class AUTHENTICATION {
            public static final String REQUEST_ID = "id";
            public static final String CODE = "code";
            public static final String STATUS = "status";
            public static final String CLIENT_CONTEXT = "clientContext";
            public static final String USERS_ARRAY = "users";
            public static final String USER_APPROVAL = "userApproval";
        }

        @Instrumented
        public static final class USER {
            public static final String USER = "user";
            public static final String USER_ID = "id";
            public static final String EMAIL = "email";
            public static final String USERNAME = "username";
            public static final String ENVIRONMENT = "environment";
            public static final String NAME = "name";
            public static final String GIVEN_NAME = "given";
            public static final String GIVEN_FAMILY = "family";
        }

        @Instrumented
        public static final class MOBILE_KEY_ROTATION {
            public static final String ENCRYPTION_PUBLIC_KEY_CHALLENGE = "encPublicKeyChallenge";
            public static final String ENCRYPTED_CHALLENGE = "encPublicKeyChallengeEncrypted";
            public static final String KEY_ROTATION_STATUS = "keyRotationStatus";
            public static final String PUBLIC_KEY = "publicKey";
            public static final String PUBLIC_KEY_ID = "publicKeyId";
            public static final String PUBLIC_KEY_ALGORITHM = "publicKeyAlg";
            public static final String ENCRYPTION_PUBLIC_KEY_ALGORITHM = "encPublicKeyAlg";
            public static final String VERIFICATION_STRING = "verificationString";
            public static final String ENCRYPTION_PUBLIC_KEY = "encPublicKey";

        }

        @Instrumented
        public static final class PUSH_DATA {

            public static final String PUSH_DATA_KEY_V1 = "pingidsdk";
            public static final String PUSH_DATA_KEY = "PingOne";
            public static final String PUSH_APPS_DATA_KEY = "apps";
            static final String PUSH_DATA_NUMBER_MATCHING_TYPE = "type";
            static final String PUSH_DATA_NUMBER_MATCHING_CLASS_NAME = "numberMatching";
            static final String PUSH_DATA_NUMBER_MATCHING_OPTIONS = "options";
            public static final String AUTH_TIMEOUT_CLASS_NAME = "timeout";

            /**
             * Same key as PermissionsModel's allowPushNotification field.
             */
            static final String PUSH_PERMISSION_ALLOW_PUSH = "allowPushNotification";

            static final String PUSH_DATA_LINK_TYPE = "content-type";
            static final String PUSH_DATA_LINK_URL = "href";
            static final String PUSH_DATA_CLIENT_CONTEXT = "client-context";
            /**
             * _links and push.check are kept verbatim, including the underscore and the dot, and
             * must be looked up as written.
             */
            static final String PUSH_DATA_LINKS = "_links";
            static final String PUSH_DATA_LINKS_PUSH_CHECK = "push.check";
            static final String PUSH_DATA_APPLICATION_CONTEXT = "application-context";
            static final String PUSH_DATA_TYPE = "type";
        }

        @Instrumented
        public static final class ENVIRONMENT {

            public static final String ENVIRONMENT_ID = "id";
        }

        @Instrumented
        public static final class OTP_MODEL {
            public static final String TOTP = "totp";
        }

        @Instrumented
        public static class METADATA {
            public static final String APP_CLASS_NAME = "application";
            public static final String OS_CLASS_NAME = "os";
            public static final String PERMISSIONS_CLASS_NAME = "permissions";
            public static final String MOBILE_DEVICE_CLASS_NAME = "mobileDevice";
            public static final String MODEL_CLASS_NAME = "model";

            static final String API_VERSION = "apiVersion";
            static final String SDK_VERSION = "sdkVersion";
            static final String DEVICE_LOCALE = "locale";
            static final String NETWORKS_INFO = "networksInfo";
            static final String NETWORK_TYPE = "networkType";
            static final String IS_LOCK_ENABLED = "lockEnabled";

            static final String NAME = "name";
            static final String MANUFACTURER = "manufacturer";


            @Instrumented
            public static class MODEL {
                static final String MODEL_NAME = "name";
                static final String MODEL_MARKETING_NAME = "marketingName";
            }

            @Instrumented
            public static class OS {
                static final String OS_TYPE = "type";
                static final String OS_VERSION = "version";
            }

            @Instrumented
            public static final class APP {
                static final String APP_VERSION = "version";
                static final String APP_NAME = "name";
                static final String APP_BUNDLE_ID = "bundleId";
            }

            @Instrumented
            public static final class MOBILE_DEVICE {
                static final String MOBILE_DEVICE_ID = "id";
                static final String MOBILE_DEVICE_MARKETING_NAME = "marketingName";
                public static final String PUBLIC_KEY = "publicKey";
                public static final String PUBLIC_KEY_ALGORITHM = "publicKeyAlg";
                public static final String PUBLIC_KEY_ID = "publicKeyId";
                static final String ENCRYPTION_PUBLIC_KEY_ALGORITHM = "encPublicKeyAlg";
                static final String ENCRYPTION_PUBLIC_KEY = "encPublicKey";
            }

            @Instrumented
            public static final class PERMISSIONS {
                static final String CAMERA = "camera";
                static final String LOCATION = "location";
                static final String BLUETOOTH = "bluetooth";
                static final String BACKGROUND_DATA = "background";
                static final String NOTIFICATION = "notification";
            }
        }

        @Instrumented
        public static final class INSTALLED_APPLICATION {

            static final String INSTALLED_APP_ID = "id";
            static final String INSTALLED_APP_PUSH_TOKEN = "pushToken";
        }

        @Instrumented
        public static final class ENROLLMENT {
            static final String PAIRING_KEY = "pairingKey";
            static final String ERROR = "error";
            static final String STATUS = "status";
        }

        @Instrumented
        public static final class DEVICE {

            static final String ID = "id";
            static final String DEVICE_USER = "user";
            static final String DEVICE_APPLICATION = "application";
            static final String DEVICE_CREATED = "createdAt";
            static final String DEVICE_UPDATED = "updatedAt";
            static final String DEVICE_ENVIRONMENT = "environment";
            static final String DEVICE_LOGS = "logs";
            static final String DEVICE_STATUS = "status";
        }

        @Instrumented
        public static final class TIMEOUT {

            static final String DURATION = "duration";
            static final String STARTED_AT = "startedAt";
        }

        @Instrumented
        public static final class LOGS {

            static final String RECEIVED_AT = "receivedAt";
            static final String LEVEL = "level";
            static final String STATUS = "status";
            static final String SUPPORT_ID = "supportId";
        }

        @Instrumented
        public static final class CONVERGENCE {
            public static final String INSTALLED_APPLICATION_ID = "installedApplicationId";
            public static final String SIGNED_MIGRATION_JWT = "signedMigrationJwt";
            public static final String DEVICE_ID = "deviceId";
            public static final String APPLICATION_ID = "applicationId";
            public static final String MOBILE_DEVICE_ID = "mobileDeviceId";
        }

        @Instrumented
        public static final class PAIRING_STATUS {
            public static final String PENDING_ACK = "PENDING_ACK";
            public static final String COMPLETED = "COMPLETED";
        }

        @Instrumented
        public static final class FINALIZE_PAIR_RESPONSE {
            public static final String STATUS = "status";
            public static final String AUTHENTICATORS = "authenticators";
            public static final String TYPE = "type";
            public static final String ERROR_MESSAGE = "errorMessage";
            public static final String ERROR_CODE = "errorCode";

            public static final String ONE_TIME_PASSCODE = "OneTimePasscode";
            public static final String PUSH = "Push";
            public static final String UNKNOWN = "Unknown";
        }

        @Instrumented
        public static final class FINALIZE_PAIR_VALUES {
            public static final String FAILED = "FAILED";
            public static final String COMPLETED = "COMPLETED";
        }


        @Instrumented
        public static class JOSE_HEADER {
            public static final String KID = "kid";
            public static final String DVC = "dvc";

            static final String TYPE = "typ";
            static final String ALG = "alg";
        }

        @Instrumented
        public static class JOSE_BODY {
            public static final String JWT_ID = "jti";
            public static final String APPLICATION_ID = "iss";
            public static final String DEVICE_ID = "dvc";
            public static final String KID = "kid";
            public static final String EXPIRES_AT = "exp";
            public static final String OTP = "otp";

            public static final String FINGERPRINT = "fnp";
            public static final String ENROLLMENT = "p1.enrollment";
        }

        @Instrumented
        public static final class PUSH_TYPE {
            public static final String PUSH_TYPE_AUTH = "authentication";
            public static final String PUSH_TYPE_CANCEL = "cancel_auth";
            public static final String PUSH_TYPE_CANCEL_CD = "cancel_auth_cd";
            public static final String PUSH_TYPE_DRY = "dry";
            public static final String PUSH_TYPE_OTP = "otp";
            public static final String PUSH_TYPE_EXTRA = "extra_verification";
        }

        @Instrumented
        public static class SEND_LOGS_HEADER {
            public static final String JWT_ID = "jti";
            public static final String APPLICATION_ID = "iss";
            public static final String DVC = "dvc";
            public static final String KID = "kid";
            public static final String EXPIRES_AT = "exp";
            public static final String IAT = "iat";
            public static final String SHA256 = "sha256";
            public static final String SUPPORT_ID = "supportId";
            public static final String FNP = "fnp";
        }

    }

    @Instrumented
    public enum NetworkType {
        NETWORK_UNKNOWN("Unknown"),
        NETWORK_MOBILE("Cellular"),
        NETWORK_WIFI("Wifi"),
        NETWORK_WIMAX("wimax"),
        NETWORK_OTHER("other");

        /**
         * A private field, so it does not clash with the inherited name() method; getName is the
         * only way to read it.
         */
        private String name;

        NetworkType(String compactForm) {
            this.name = compactForm;
        }

        public String getName() {
            return name;
        }
    }


}
