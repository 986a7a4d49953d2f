package com.teltatec.pingidsdkv2

import android.content.Context
import ch.qos.logback.classic.Logger
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.beans.ClaimAuthenticationCodeRequest
import com.teltatec.pingidsdkv2.communication.beans.ServerErrorResponse
import com.teltatec.pingidsdkv2.communication.models.PingOneEnrollmentModel
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.migration.MigrationStatus
import com.teltatec.pingidsdkv2.types.NotificationProvider
import com.teltatec.pingidsdkv2.types.OneTimePasscodeInfo
import com.teltatec.pingidsdkv2.types.PairingInfo
import com.teltatec.pingonemfa.TotpGenerationException as OtpGenerationException
import com.teltatec.pingonemfa.TotpCryptoException as SecretDecryptionException
import com.teltatec.pingonemfa.TotpSecretNotFoundException as SecretNotFoundException
import app.attestation.MigrationRequestSender
import app.attestation.AppStateStore
import app.attestation.DataCenterResolver as AuthenticationFlow
import app.attestation.AuthenticationCallback as ClaimAuthenticationCodeCallback
import app.attestation.EncryptedPrefs
import app.attestation.JwtSigner
import app.attestation.Region as GeoRegion
import app.attestation.LoggerProvider
import app.attestation.OneTimeFlags
import app.attestation.PreferenceWriter
import app.attestation.TotpSecretStore as TotpGenerator
import app.attestation.TotpSecretStore
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * The Central API Interface of the SDK for Android.
 */
@Instrumented
object PingOne {

    /**
     * The interface Ping one mobile confirmation callback.
     */
    @Instrumented
    fun interface PingOneMobileConfirmationCallback : PingOneSDKCallback {
        /**
         * The default no-op lets implementers supply only the variant that carries a result.
         */
        override fun onComplete(error: PingOneSDKError?) {
        }

        /**
         * On complete.
         *
         * @param result the result
         * @param error  the error
         */
        fun onComplete(
            result: JsonObject?,
            error: PingOneSDKError?
        )
    }


    /**
     * The interface Ping one sdk callback.
     */
    @Instrumented
    fun interface PingOneSDKCallback {
        /**
         * On complete.
         *
         * @param error the error
         */
        fun onComplete(error: PingOneSDKError?)
    }


    /**
     * The interface Ping one pairing callback.
     */
    @Instrumented
    fun interface PingOneSDKPairingCallback : PingOneSDKCallback {
        /**
         * The default no-op lets implementers supply only the variant that carries PairingInfo.
         */
        override fun onComplete(error: PingOneSDKError?) {
        }

        /**
         * On complete.
         *
         * @param result the result
         * @param error  the error
         */
        fun onComplete(
            result: PairingInfo?,
            error: PingOneSDKError?
        )
    }


    /**
     * The interface Ping one authentication callback.
     */
    @Instrumented
    fun interface PingOneAuthenticationCallback {
        /**
         * On complete.
         *
         * @param authenticationObject the authentication object
         * @param error                the error
         */
        fun onComplete(
            authenticationObject: AuthenticationObject?,
            error: PingOneSDKError?
        )
    }


    /**
     * The interface Ping one pairing object callback.
     */
    @Instrumented
    fun interface PingOnePairingObjectCallback {
        /**
         * On complete.
         *
         * @param pairingObject the pairing object
         * @param error         the error
         */
        fun onComplete(
            pairingObject: PairingObject?,
            error: PingOneSDKError?
        )
    }


    /**
     * The interface Ping one notification callback.
     */
    @Instrumented
    fun interface PingOneNotificationCallback {
        /**
         * On complete.
         *
         * @param notificationObject the notification
         * @param error              the error
         */
        fun onComplete(
            notificationObject: NotificationObject?,
            error: PingOneSDKError?
        )
    }


    /**
     * The interface Ping one authentication status callback.
     */
    @Instrumented
    fun interface PingOneAuthenticationStatusCallback {
        /**
         * On complete.
         *
         * @param status the status
         * @param error  the error
         */
        fun onComplete(
            status: String?,
            error: PingOneSDKError?
        )
    }


    /**
     * The interface Ping one one time passcode callback.
     */
    @Instrumented
    fun interface PingOneOneTimePasscodeCallback {
        /**
         * On complete.
         *
         * @param info  the info
         * @param error the error
         */
        fun onComplete(
            info: OneTimePasscodeInfo?,
            error: PingOneSDKError?
        )
    }


    /**
     * This callback getting info.
     */
    @Instrumented
    fun interface PingOneGetInfoCallback {
        /**
         * Superseded by the variant that receives an array of errors.
         */
        @Deprecated("since 2.0.0")
        fun onComplete(
            deviceInfo: JsonObject?,
            error: PingOneSDKError?
        ) {
        }

        /**
         * On complete.
         *
         * @param deviceInfo the device info
         * @param errors     the errors
         */
        fun onComplete(
            deviceInfo: JsonObject?,
            errors: Array<PingOneSDKError?>
        )
    }


    /**
     * The interface Ping one send logs callback.
     */
    @Instrumented
    fun interface PingOneSendLogsCallback {
        /**
         * On complete.
         *
         * @param logs  the logs
         * @param error the error
         */
        fun onComplete(
            logs: String?,
            error: PingOneSDKError?
        )
    }


    /**
     * The interface Ping one test remote notification callback.
     */
    @Instrumented
    fun interface PingOneTestRemoteNotificationCallback {

        /**
         * Declared as a fun interface so Kotlin callers can pass a lambda.
         */
        fun onComplete(
            enabled: NotificationTest.TestResult,
            testResults: Array<NotificationTest?>?,
            error: PingOneSDKError?
        )
    }


    /**
     * The interface Ping one set device token callback.
     */
    @Instrumented
    fun interface PingOneSetDeviceTokenCallback {
        /**
         * On complete.
         *
         * @param errors the errors
         */
        fun onComplete(errors: Array<PingOneSDKError?>?)
    }


    /**
     * The interface Ping one generate mobile payload callback.
     */
    @Instrumented
    fun interface PingOneGenerateMobilePayloadCallback {
        /**
         * On complete.
         *
         * @param mobilePayload the mobile payload
         * @param error         the error
         */
        fun onComplete(
            mobilePayload: String?,
            error: PingOneSDKError?
        )
    }


    /**
     * The interface Ping one migration status callback.
     */
    @Instrumented
    fun interface PingOneMigrationStatusCallback {
        /**
         * On complete.
         *
         * @param status      the status
         * @param pairingInfo the pairing info
         * @param error       the error
         */
        fun onComplete(
            status: MigrationStatus,
            pairingInfo: PairingInfo?,
            error: PingOneSDKError?
        )
    }

    /**
     * Allows or disallows push notifications.
     *
     * @param context   the application context
     * @param allowPush whether push notifications are allowed
     */
    @JvmStatic
    fun allowPushNotifications(context: Context, allowPush: Boolean) {
        PingOneSdkFlows.allowPushNotifications(context, allowPush)
    }

    /**
     * Authenticates with an authentication code.
     *
     * @param context  the application context
     * @param authCode the authentication code
     * @param callback returns the authentication object or error
     */
    @JvmStatic
    fun authenticate(context: Context, authCode: String?, callback: PingOneAuthenticationCallback) {
        PingOneFacade.logger.info("flow=[API_CALL] message=\"authenticate\"")
        val flows = PingOneSdkFlows()
        val logger: Logger = PingOneSdkFlows.LOGGER
        logger.info("flow=[AUTHENTICATION_FLOW] message=\"Start authentication\"")
        // Created before the pairing check, but it is only used when a claim request is sent.
        val authenticationFlow = AuthenticationFlow()
        val region = AuthenticationFlow.resolveRegionName(context, authCode ?: "")
        // Region is resolved from the raw authCode, before any marker is stripped. A null region
        // and an unpaired region both take the DEVICE_IS_NOT_PAIRED path below, not the
        // invalid-code path.
        if (region != null && AppStateStore.instance.getValue(context).isGeoActive(region)) {
            logger.info("flow=[AUTHENTICATION_FLOW] message=\"Start authentication\"")
            flows.checkAttestation(context, region)
            var code: String? = authCode
            if (code != null) {
                if (code.contains("pingonesdk?authentication_code")) {
                    // skips the marker and the following '='
                    code = try {
                        // Example: "…/pingonesdk?authentication_code=abc" gives "abc", because the
                        // marker is 30 characters long. A marker at the very end with no '=' makes
                        // the start index one past the end, which throws and yields null. A marker
                        // followed by '=' alone yields an empty code.
                        code.substring(code.indexOf("pingonesdk?authentication_code") + 31)
                    } catch (e: IndexOutOfBoundsException) {
                        null
                    }
                }
            }
            // Code is null here when authCode was null or when stripping threw.
            if (code == null) {
                val type = PingOneSDKErrorType.AUTHENTICATION_CODE_INVALID
                callback.onComplete(null, PingOneSDKError(type.errorCode, type.errorMessage))
                return
            }
            // The region is looked up a second time, now on the stripped code. Only this region
            // goes into the request and into the callback wrapper.
            val codeRegion = AuthenticationFlow.resolveRegionName(context, code)
            if (codeRegion == null) {
                val type = PingOneSDKErrorType.AUTHENTICATION_CODE_INVALID
                callback.onComplete(null, PingOneSDKError(type.errorCode, type.errorMessage))
                return
            }
            // On this path the caller's callback is not invoked here. It is handed to
            // ClaimAuthenticationCodeCallback together with authenticationFlow and codeRegion.
            val request = ClaimAuthenticationCodeRequest(context, code, codeRegion)
            MigrationRequestSender.instance.getValue(context).sendRequest(
                request,
                ClaimAuthenticationCodeCallback(authenticationFlow, codeRegion, callback)
            )
            return
        }
        // Also reached when region is null, so the logged region may be null.
        logger.info("flow=[AUTHENTICATION_FLOW] message=\"Device is not paired to the region {}\"", region)
        val type = PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED
        callback.onComplete(null, PingOneSDKError(type.errorCode, type.errorMessage))
    }

    /**
     * Configure the sdk to the given geo.
     *
     * @param context  the application context of the hosting application
     * @param geo      the geo
     * @param callback returns operation result
     */
    @JvmStatic
    fun configure(context: Context, geo: PingOneGeo, callback: PingOneSDKCallback) {
        PingOneFacade.configure(context, geo, callback)
    }

    /**
     * Returns the device info.
     *
     * @param context  the application context
     * @param callback returns the device info or errors
     */
    @JvmStatic
    fun getInfo(context: Context, callback: PingOneGetInfoCallback) {
        // GetDeviceInfoFlow receives the same context and callback and is executed through
        // PingOneFacade.runFlow.
        PingOneFacade.runFlow(context, GetDeviceInfoFlow(context, callback))
    }

    /**
     * Returns the current one time passcode.
     *
     * @param context  the application context
     * @param callback returns the passcode info or error
     */
    @JvmStatic
    fun getOneTimePassCode(context: Context, callback: PingOneOneTimePasscodeCallback) {
        if (TotpGenerator.instance == null) {
            TotpGenerator.instance = TotpGenerator()
        }
        EncryptedPrefs.getInstance()
        val secret = EncryptedPrefs.getString(context, "totp_secret")
        EncryptedPrefs.getInstance()
        // Read from plain shared preferences with mode 0 (private). An absent key counts as not
        // verified.
        val verified = context.getSharedPreferences("pingidsdkv2.prefs", 0).getBoolean("totp_state", false)
        val error: PingOneSDKError?
        if (!AppStateStore.instance.getValue(context).paired) {
            val type = PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED
            error = PingOneSDKError(type.errorCode, type.errorMessage)
        } else if (secret.isNullOrEmpty()) {
            val type = PingOneSDKErrorType.INTERNAL_ERROR
            error = PingOneSDKError(type.errorCode, type.errorMessage)
            // Same internal code as the SecretNotFoundException handler below, so a missing secret
            // reports alike whether it is caught here or while loading.
            error.userInfo.put("InternalErrorCode", "30006")
        } else if (!verified) {
            val type = PingOneSDKErrorType.PASSCODE_NOT_VERIFIED
            error = PingOneSDKError(type.errorCode, type.errorMessage)
        } else {
            error = null
        }
        if (error != null) {
            PingOneSdkFlows.LOGGER.info(error.message)
            callback.onComplete(null, error)
            return
        }
        try {
            if (TotpGenerator.instance == null) {
                TotpGenerator.instance = TotpGenerator()
            }
            val passcode = TotpSecretStore.loadSecret(context)
            val info: OneTimePasscodeInfo?
            if (passcode != null) {
                // Evaluated at the current wall-clock time in milliseconds. A null result leaves
                // the code null, and it is still reported as success.
                val current = passcode.findAt(System.currentTimeMillis())
                val code = current?.label
                val period = passcode.endTime / 1000.0
                EncryptedPrefs.getInstance()
                // -1 when no window size has been stored.
                val windowSize = context.getSharedPreferences("pingidsdkv2.prefs", 0).getInt("window_size", -1)
                info = OneTimePasscodeInfo(code, period, windowSize)
            } else {
                // A null passcode still completes with no error, so the caller receives both
                // arguments null.
                info = null
            }
            callback.onComplete(info, null)
        } catch (e: SecretNotFoundException) {
            // Only this exception is logged at error level. The other two are logged at info.
            PingOneSdkFlows.LOGGER.error(e.message)
            val type = PingOneSDKErrorType.INTERNAL_ERROR
            val sdkError = PingOneSDKError(type.errorCode, type.errorMessage)
            sdkError.userInfo.put("InternalErrorCode", "30006")
            callback.onComplete(null, sdkError)
        } catch (e: SecretDecryptionException) {
            PingOneSdkFlows.LOGGER.info(e.message)
            val type = PingOneSDKErrorType.INTERNAL_ERROR
            val sdkError = PingOneSDKError(type.errorCode, type.errorMessage)
            sdkError.userInfo.put("InternalErrorCode", "30008")
            callback.onComplete(null, sdkError)
        } catch (e: OtpGenerationException) {
            PingOneSdkFlows.LOGGER.info(e.message)
            val type = PingOneSDKErrorType.INTERNAL_ERROR
            val sdkError = PingOneSDKError(type.errorCode, type.errorMessage)
            sdkError.userInfo.put("InternalErrorCode", "30007")
            callback.onComplete(null, sdkError)
        }
    }

    /**
     * Migrates a PingID paired device.
     *
     * @param context  the application context
     * @param callback returns the migration status
     */
    @JvmStatic
    fun migrateFromPingID(context: Context, callback: PingOneMigrationStatusCallback) {
        PingOneFacade.migrate(context, callback)
    }

    /**
     * Extracts the pairing key from an OIDC id token.
     *
     * @param idToken  the id token
     * @param callback returns the pairing object or error
     */
    @JvmStatic
    fun processIdToken(idToken: String?, callback: PingOnePairingObjectCallback) {
        val logger: Logger = PingOneSdkFlows.LOGGER
        logger.debug("flow=[OIDC_AUTH] message=\"received OIDC token\"")
        val payload = JwtSigner.decodePayload(idToken ?: "")
        // A null model, a missing enrollment object and a missing pairing key can each end here
        // with a callback carrying neither a result nor an error. The first two cases always do.
        val model = GsonInstrumentation.fromJson(Gson(), payload, PingOneEnrollmentModel::class.java)
        if (model == null) {
            logger.info("flow=[OIDC_AUTH] message=\"No enrollment model in token\"")
            // Both arguments are null, so the caller must treat this as "nothing to pair" rather
            // than as a failure.
            callback.onComplete(null, null)
            return
        }
        if (model.pingOneEnrollment == null) {
            logger.info("flow=[OIDC_AUTH] message=\"No enrollment object in the enrollment model within token\"")
            callback.onComplete(null, null)
            return
        }
        if (model.pingOneEnrollment.pairingKey == null) {
            logger.warn("flow=[OIDC_AUTH] message=\"No pairing key in the enrollment object\"")
            // An error object in the token turns into SERVER_ERROR carrying the server message.
            // Without one, the generic PAIRING_KEY error is returned.
            if (model.pingOneEnrollment.errorModel != null) {
                logger.warn("flow=[OIDC_AUTH] message=\"enrollment object contains an error object\"")
                val errorModel: ServerErrorResponse = model.pingOneEnrollment.errorModel
                val type = PingOneSDKErrorType.SERVER_ERROR
                val error = PingOneSDKError(type.errorCode, type.errorMessage)
                error.userInfo.put("type", "SERVER")
                error.userInfo.put("InternalErrorCode", "30025")
                error.userInfo.put("InternalError", errorModel.message)
                callback.onComplete(null, error)
                return
            }
            logger.warn("flow=[OIDC_AUTH] message=\"there was no error details in the enrollment object\"")
            val type = PingOneSDKErrorType.PAIRING_KEY
            callback.onComplete(null, PingOneSDKError(type.errorCode, type.errorMessage))
            return
        }
        logger.info("flow=[OIDC_AUTH] message=\"pairing key found, return it to the calling app\"")
        val pairingKey = model.pingOneEnrollment.pairingKey
        callback.onComplete(PairingObject(pairingKey), null)
    }

    /**
     * Application should capture the notification and call this function with the remoteMessage and context.
     *
     * @param context       Context
     * @param remoteMessage RemoteMessage
     * @param callback      return notificationObject of error
     */
    @JvmStatic
    fun processRemoteNotification(
        context: Context?,
        remoteMessage: RemoteMessage,
        callback: PingOneNotificationCallback
    ) {
        PingOneSdkFlows().onRemoteMessageReceived(context, remoteMessage, callback)
    }

    /**
     * Application should capture the push notification and call this function with the message data string and context.
     *
     * @param context     Context
     * @param messageData String
     * @param callback    return notificationObject or error
     */
    @JvmStatic
    fun processRemoteNotification(
        context: Context,
        messageData: String?,
        callback: PingOneNotificationCallback
    ) {
        val flows = PingOneSdkFlows()
        val logger: Logger = PingOneSdkFlows.LOGGER
        logger.info("flow=[PUSH_RECEIVED] message=\"HMS MessageData received\"")

        val message: String?
        if (messageData != null && messageData.contains("PingOne")) {
            logger.info("flow=[PUSH_RECEIVED] message=\"keyword found. messageData was sent from PingOne\"")
            message = try {
                val json = JSONObject(messageData)
                if (!json.isNull("PingOne")) json.getString("PingOne") else null
            } catch (ex: JSONException) {
                PingOneSdkFlows.LOGGER.error("flow=[PUSH_RECEIVED] message=\"unable to getString from jsonObject\"", ex)
                null
            }
        } else {
            message = null
        }

        // Called on every path, including when message is null.
        flows.handleRemoteNotificationData(context, message, callback)
    }

    /**
     * Application should capture the push notification and call this function with the remoteMessage.
     *
     * @param remoteMessage RemoteMessage
     * @param callback      return notificationObject of error
     */
    @Deprecated("")
    @JvmStatic
    fun processRemoteNotification(
        remoteMessage: RemoteMessage,
        callback: PingOneNotificationCallback
    ) {
        // Forwards with a null context into the context-taking overload.
        processRemoteNotification(null, remoteMessage, callback)
    }

    /**
     * Send logs to the server using the provided context.
     *
     * @param context  the application context
     * @param callback will return completion result, possibly error
     */
    @JvmStatic
    @Throws(IOException::class)
    fun sendLogs(context: Context, callback: PingOneSendLogsCallback) {
        PingOneFacade.sendLogs(context, callback)
    }

    /**
     * Sets the push registration token.
     *
     * @param context              the application context
     * @param registrationIdToken  the registration token
     * @param notificationProvider the notification provider
     * @param callback             returns the errors, if any
     */
    @JvmStatic
    fun setDeviceToken(
        context: Context,
        registrationIdToken: String?,
        notificationProvider: NotificationProvider?,
        callback: PingOneSetDeviceTokenCallback
    ) {
        PingOneFacade.setDeviceToken(context, registrationIdToken.orEmpty(), notificationProvider, callback)
    }

    /**
     * Stores the Google Play Integrity project number.
     *
     * @param context       the application context
     * @param projectNumber the project number
     */
    @JvmStatic
    fun setGooglePlayIntegrityProjectNumber(context: Context, projectNumber: String?) {
        val state = AppStateStore.instance.getValue(context)
        state.cloudProjectNumber = projectNumber
        // Kept in memory and persisted under "gcpn". removePingOneLocalData resets the same key.
        PreferenceWriter.saveSetting(state.context, "gcpn", projectNumber)
    }

    /**
     * No longer used; only logs a warning.
     *
     * @param context the application context
     * @param apiKey  the api key
     */
    @Deprecated("")
    @JvmStatic
    fun setSafetyNetApiKey(context: Context?, apiKey: String?) {
        // Has no effect beyond the warning, and apiKey is ignored.
        PingOneFacade.logger.warn("flow=[API_CALL] message=\"Deprecated method call - setSafetyNetApiKey\"")
    }

    /**
     * Tests remote notifications for the given geo.
     *
     * @param context  the application context
     * @param geo      the geo
     * @param callback returns the test results
     */
    @JvmStatic
    fun testRemoteNotification(
        context: Context,
        geo: PingOneGeo?,
        callback: PingOneTestRemoteNotificationCallback
    ) {
        PingOneFacade.testRemoteNotification(context, geo!!, callback)
    }

    /**
     * Generate mobile payload pingone payload mobile.
     *
     * @param context the context
     * @return the pingone payload mobile
     */
    @Deprecated("since 2.0.0")
    @JvmStatic
    fun generateMobilePayload(context: Context): String? {
        // The deprecated variant returns the payload directly instead of going through runFlow and
        // a callback.
        return PingOneSdkFlows().generateMobilePayload(context)
    }

    /**
     * This operation allows the SDK to generate the necessary data allowing the APP to send a registration request to PingOne.
     *
     * @param context  the application context
     * @param callback returns the mobile payload or error
     */
    @JvmStatic
    fun generateMobilePayload(
        context: Context,
        callback: PingOneGenerateMobilePayloadCallback
    ) {
        // The callback variant runs through PingOneFacade.runFlow, like getInfo.
        PingOneFacade.runFlow(context, GenerateMobilePayloadTask(context, callback))
    }

    /**
     * Pair the SDK client instance to PingOne.
     *
     * @param context        the application context
     * @param pairingKey               pairing key
     * @param callback       PingOneSDKCallback
     */
    @Deprecated("")
    @JvmStatic
    fun pair(context: Context, pairingKey: String?, callback: PingOneSDKCallback) {
        // The callback type selects the overload. This one reports only an error, while the
        // PingOneSDKPairingCallback overload also receives PairingInfo.
        PingOneFacade.pair(context, pairingKey, callback)
    }

    /**
     * Pair the SDK client instance to PingOne.
     *
     * @param context        the application context
     * @param pairingKey               pairing key
     * @param callback       PingOneSDKPairingCallback
     */
    @JvmStatic
    fun pair(context: Context, pairingKey: String?, callback: PingOneSDKPairingCallback) {
        PingOneFacade.pair(context, pairingKey, callback)
    }

    /**
     * Deletes the SDK's keystore entries, stored preferences and pairing state.
     * @param context context
     */
    @JvmStatic
    fun removePingOneLocalData(context: Context) {
        // Used to reset both timestamps, which are persisted as the string "0".
        val zero: Long = 0L
        // Remove the KeyPairs from AndroidKeyStore
        try {
            val keyStoreType = "AndroidKeyStore"
            val ks = KeyStore.getInstance(keyStoreType)
            // An AndroidKeyStore instance must be loaded before entries can be deleted. A null
            // parameter is used because this keystore takes no input stream.
            ks.load(null)
            val holder = AppStateStore.instance
            // Keystore deletion runs before the state fields are reset further down, so the state
            // still holds its pre-reset values when the aliases are read. If any step in this try
            // throws, the remaining deletes are skipped. The preference and state clearing below
            // still runs.
            ks.deleteEntry(holder.getValue(context).getEcKeyPairAlias())
            ks.deleteEntry(holder.getValue(context).getRsaKeyPairAlias())
            ks.deleteEntry("P14CKeyAES")
            ks.deleteEntry("PingIDKey4New")
            LoggerProvider.getLogger().info("flow=[REMOVE_LOCAL_DATA] message=\"PingOne keyPairs deleted from keystore\"")
        } catch (ignore: KeyStoreException) {
            LoggerProvider.getLogger().error(
                "flow=[REMOVE_LOCAL_DATA] message=\"error clearing keystore entries: {}\"",
                ignore.message,
                ignore
            )
        } catch (ignore: CertificateException) {
            LoggerProvider.getLogger().error(
                "flow=[REMOVE_LOCAL_DATA] message=\"error clearing keystore entries: {}\"",
                ignore.message,
                ignore
            )
        } catch (ignore: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().error(
                "flow=[REMOVE_LOCAL_DATA] message=\"error clearing keystore entries: {}\"",
                ignore.message,
                ignore
            )
        } catch (ignore: IOException) {
            LoggerProvider.getLogger().error(
                "flow=[REMOVE_LOCAL_DATA] message=\"error clearing keystore entries: {}\"",
                ignore.message,
                ignore
            )
        }
        // Both the current and the legacy encrypted preference stores are cleared before the
        // individual keys below are overwritten.
        EncryptedPrefs.getInstance()
        EncryptedPrefs.clearPrefs(context)
        EncryptedPrefs.getInstance()
        EncryptedPrefs.clearLegacyPrefs(context)

        // Clean all properties
        val state = AppStateStore.instance.getValue(context)
        // The in-memory flag and the persisted status are reset together, so the state reads as
        // unpaired after this call.
        state.paired = false
        EncryptedPrefs.getInstance()
        EncryptedPrefs.putString(state.context, "application_status", "")
        state.setTrusted(false)

        state.geoCache = null
        PreferenceWriter.saveSetting(state.context, "data_center", null)

        state.firstRegion = null
        state.region = null
        state.pendingState = null
        state.pendingRegion = null

        state.cloudProjectNumber = null
        EncryptedPrefs.getInstance()
        EncryptedPrefs.putString(state.context, "gcpn", null)

        state.setGlobalId(null)
        state.setUserTokenJwt(null)

        state.installedAppId = null
        PreferenceWriter.saveSetting(state.context, "installed_app_id", null)

        state.mobileDeviceId = null
        PreferenceWriter.saveSetting(state.context, "mobile_device_id", null)

        state.mobileDeviceMarketName = null
        EncryptedPrefs.getInstance()
        EncryptedPrefs.putString(state.context, "mobile_device_market_name", null)

        state.trustedSince = zero
        EncryptedPrefs.getInstance()
        EncryptedPrefs.putString(state.context, "splst", zero.toString())

        state.pairedSince = zero
        PreferenceWriter.saveSetting(state.context, "spt", zero.toString())

        state.sdkPrivateKey = null
        PreferenceWriter.saveSetting(state.context, "spk", null)

        state.ecKeyPairAlias = null
        PreferenceWriter.saveSetting(state.context, "com.teltatec.pingone.eckpksa", null)

        state.rsaKeyPairAlias = null
        EncryptedPrefs.getInstance()
        EncryptedPrefs.putString(state.context, "com.teltatec.pingone.rsakpksa", null)

        // clearing knownGeos and pairedGeos
        state.knownGeos = ArrayList()
        // An empty list serialises to "[]", so the stored value is an empty JSON array rather than
        // a missing key.
        val knownGeosJson = GsonInstrumentation.toJson(Gson(), state.knownGeos)
        EncryptedPrefs.getInstance()
        EncryptedPrefs.putString(state.context, "com.teltatec.pingone.known.geos", knownGeosJson)

        state.pairedGeos = ArrayList()
        if (!state.pairedGeos.isEmpty()) {
            PreferenceWriter.saveSetting(
                state.context,
                "com.teltatec.pingone.paired.geos",
                GsonInstrumentation.toJson(Gson(), state.pairedGeos)
            )
        }

        // Regions are replaced with an empty map keyed by GeoRegion.
        state.setRegions(EnumMap(GeoRegion::class.java))

        state.jwtSa = null
        PreferenceWriter.saveSetting(state.context, "jwtsa", null)

        state.pushToken = null
        PreferenceWriter.saveSetting(state.context, "mdhash", null)

        // Every entry is cast to AtomicBoolean, so a value of any other type would throw
        // ClassCastException here after all other data has already been cleared.
        for (entry in OneTimeFlags.flags.entries) {
            (entry.value as AtomicBoolean).getAndSet(false)
        }
    }

}
