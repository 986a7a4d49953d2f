/*
 * Runs the device-side SDK flows: signing a mobile payload, routing incoming push data, pairing
 * with a pairing key (optionally after a Play Integrity posture report), finalizing pairing with a
 * TOTP code, trust, metadata, denial, push token updates and a remote notification self-test. Each
 * server call builds a request bean and hands it, with a response callback, to
 * MigrationRequestSender, so most flows end asynchronously in those callbacks. Device state comes
 * from the shared AppStateStore holder and encrypted preferences. The self-test stores its
 * callback and result array in NotificationTestState, and push handling later reads that state to
 * complete the last test.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import androidx.core.content.ContextCompat
import ch.qos.logback.classic.Logger
import com.google.firebase.messaging.RemoteMessage
import com.teltatec.pingidsdkv2.NotificationTest.TestResult
import com.teltatec.pingidsdkv2.NotificationTest.TestType
import com.teltatec.pingidsdkv2.PingOne.PingOneAuthenticationStatusCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneNotificationCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneSDKCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneSDKPairingCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneSetDeviceTokenCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneTestRemoteNotificationCallback
import com.teltatec.pingidsdkv2.communication.beans.ApproveClaimAuthenticationCodeRequest
import com.teltatec.pingidsdkv2.communication.beans.DevicePostureRequest
import com.teltatec.pingidsdkv2.communication.beans.FinalizePairingRequest
import com.teltatec.pingidsdkv2.communication.beans.FinalizePairingRequestWithPosture
import com.teltatec.pingidsdkv2.communication.beans.GeosRequest
import com.teltatec.pingidsdkv2.communication.beans.PairingRequest
import com.teltatec.pingidsdkv2.communication.beans.TestPushTokenRequest
import com.teltatec.pingidsdkv2.communication.beans.TrustRequest
import com.teltatec.pingidsdkv2.communication.beans.UpdatePushTokenRequest
import com.teltatec.pingidsdkv2.communication.models.MetaData
import com.teltatec.pingidsdkv2.communication.models.MobilePayload
import com.teltatec.pingidsdkv2.communication.models.PingOneDataModel.USER_ACTION
import com.teltatec.pingidsdkv2.communication.models.PingOnePostureModel
import com.teltatec.pingidsdkv2.communication.models.PingOnePushData
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.types.DenyReason
import com.teltatec.pingidsdkv2.types.NotificationProvider
import com.teltatec.pingonemfa.TotpGenerationException as OtpGenerationException
import com.teltatec.pingonemfa.TotpCryptoException as SecretDecryptException
import com.teltatec.pingonemfa.TotpSecretNotFoundException as SecretNotExistException
import app.attestation.AppStateStore
import app.attestation.CompletionCallback
import app.attestation.DevicePosture
import app.attestation.EncryptedPrefs
import app.attestation.GeoLookup
import app.attestation.GeosResponseHandler
import app.attestation.JwtSigner
import app.attestation.LoggerProvider
import app.attestation.LoggerHolder
import app.attestation.MobileConfirmationHandler
import core.NetworkChecker
import app.attestation.Nonce
import app.attestation.NotificationTestFactory
import app.attestation.NotificationTestState
import app.attestation.OneTimeFlags
import app.attestation.OperationType
import app.attestation.PlayIntegrityHelper
import app.attestation.RegionMetaDataUpdater
import app.attestation.RegionUtils
import app.attestation.RemoteMessageAcknowledger
import app.attestation.MigrationRequestSender
import app.attestation.ServerCacheValidator
import app.attestation.LazyHolder as StateHolder
import app.attestation.StringUtils
import app.attestation.TotpSecretStore
import app.attestation.UpdatePushTokenCallback
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Locale
import java.util.Objects
import org.jose4j.jwa.AlgorithmConstraints
import org.jose4j.jws.JsonWebSignature
import org.jose4j.jwt.consumer.InvalidJwtException
import org.jose4j.lang.JoseException

/**
 * Instance methods carry the pairing and push flows and pass this instance into the pairing
 * response callbacks; the companion holds the flows that need no instance.
 */
class PingOneSdkFlows {
    /**
     * Returns a JWT of the MobilePayload JSON signed with the SDK key. It returns null when the
     * device is not trusted, when there is no SDK private key, or when signing throws
     * JoseException.
     */
    fun generateMobilePayload(context: Context): String? {
        LOGGER.info("flow=[GENERATE_MOBILE_PAYLOAD] message=\"Generate Mobile Payload called\"")

        val appStateHolder: StateHolder<AppStateStore> = AppStateStore.instance
        if (!appStateHolder.getValue(context).trusted) {
            LOGGER.warn("flow=[GENERATE_MOBILE_PAYLOAD] message=\"device is not trusted, payload cannot be generated\"")
            return null
        }
        // The attestation check only starts a posture request whose result arrives later through
        // its callback; the payload below is built without waiting for it.
        checkAttestation(context, null)
        val mobilePayload = MobilePayload(context)
        return try {
            LOGGER.debug(
                "flow=[GENERATE_MOBILE_PAYLOAD] message=\"Generate Mobile Payload executed\" mobilePayload=\"{}\"",
                mobilePayload.toJsonString()
            )
            val payloadJson = mobilePayload.toJsonString()
            val appState = appStateHolder.getValue(context)
            if (appState.getSdkPrivateKey() == null) {
                // without a trust key the payload cannot be signed, so no payload is generated
                LOGGER.debug("flow=[CREATE_JWT] message=\"Device is not trusted, unable to sign payload\"")
                null
            } else {
                // Signing uses the key algorithm stored in the same app state whose private key
                // was just checked.
                JwtSigner.signJwt(
                    context,
                    payloadJson,
                    appStateHolder.getValue(context).getKeyAlgorithm(),
                    null
                )
            }
        } catch (e: JoseException) {
            LOGGER.error("flow=[GENERATE_MOBILE_PAYLOAD] message=\"Error creating mobile payload\"", e)
            null
        }
    }

    /**
     * Entry point for an FCM message; only the "PingOne" data entry carries the notification. If a
     * "pingidsdk" entry equal to "true" (any case) sits alongside it, PingOneFacade.migrate runs
     * first, and the PingOne data is handled in the migration callback whatever status that
     * reports. The early return keeps the message from also being handled below.
     */
    fun onRemoteMessageReceived(
        context: Context?,
        remoteData: RemoteMessage?,
        callback: PingOneNotificationCallback
    ) {
        LOGGER.info("flow=[PUSH_RECEIVED] message=\"FCM RemoteMessage received\"")
        if (context != null && remoteData != null && remoteData.data
                .containsKey("PingOne") && remoteData.data.containsKey("pingidsdk")
        ) {
            val migrationClaim = remoteData.data.get("pingidsdk") as String
            Objects.requireNonNull(migrationClaim)
            if (migrationClaim.equals("true", ignoreCase = true)) {
                LOGGER.info("flow=[PUSH_RECEIVED] message=\"FCM V1 migration RemoteMessage received\"")
                PingOneFacade.migrate(context) { status, pairingInfo, error ->
                    LOGGER.info(
                        "flow=[CONVERGENCE] message=\"migration process ended with status {}, proceed to remote message handling\"",
                        status.toString()
                    )
                    handleRemoteNotificationData(
                        context, remoteData.data.get("PingOne") as String?, callback
                    )
                }
                return
            }
        }
        // Reached when there is no migration claim, the claim is not "true", or the context is
        // null. Without a "PingOne" entry pingData stays null, and handleRemoteNotificationData
        // answers with UNRECOGNIZED_REMOTE_NOTIFICATION.
        var pingData: String? = null
        if (remoteData != null && remoteData.data.containsKey("PingOne")) {
            LOGGER.info("flow=[PUSH_RECEIVED] message=\"keyword found. RemoteMessage was sent from PingOne\"")
            pingData = remoteData.data.get("PingOne") as String?
        }
        handleRemoteNotificationData(context, pingData, callback)
    }

    /**
     * Starts a Play Integrity posture check only for a paired device, and only when
     * ServerCacheValidator says the given geo needs attestation. The posture and nonce arrive in
     * the checkPosture callback and are forwarded by sendDevicePosture. A null geo is passed
     * unchanged to both calls, as generateMobilePayload does.
     */
    fun checkAttestation(context: Context, geo: String?) {
        val preCondition =
            if (AppStateStore.instance.getValue(context).paired) ServerCacheValidator
                .needsAttestation(context, geo) else {
                LOGGER.info("flow=[CHECK_ATTESTATION] message=\"device not paired\"")
                false
            }
        if (preCondition) {
            LOGGER.info("flow=[CHECK_ATTESTATION] message=\"triggering Play Integrity request\"")
            PlayIntegrityHelper.instance
                .getValue(context)
                .checkPosture { devicePosture, nonce -> sendDevicePosture(context, geo, devicePosture, nonce) }
        } else {
            LOGGER.info("flow=[CHECK_ATTESTATION] message=\"triggering preconditions not met\"")
        }
    }

    /**
     * Turns the encoded PingOne entry into a NotificationObject and reports it through the
     * callback. Null data gives an UNRECOGNIZED_REMOTE_NOTIFICATION error; every other handled
     * path reports either an object or (null, null). Data in three dot-separated parts is treated
     * as a signed JWT and verified against the region named in the token. Anything else is treated
     * as plain Base64 and accepted only for test pushes.
     */
    fun handleRemoteNotificationData(
        context: Context?,
        data: String?,
        callback: PingOneNotificationCallback
    ) {
        if (data == null) {
            LOGGER.info("flow=[PUSH_RECEIVED] message=\"message data encoded: is null\"")
            val type = PingOneSDKErrorType.UNRECOGNIZED_REMOTE_NOTIFICATION
            val sdkError = PingOneSDKError(type.errorCode, type.errorMessage)
            callback.onComplete(null, sdkError)
            return
        }
        LOGGER.info("flow=[PUSH_RECEIVED] message=\"message data encoded: {}\"", data)
        try {
            if (context == null) {
                // Without a context the JWT cannot be verified, so the data is dropped and the
                // caller gets (null, null).
                LOGGER.warn("flow=[PUSH_RECEIVED] message=\"Deprecated method usage, can't verify JWT\"")
                callback.onComplete(null, null)
                return
            }
            var dataString: String? = null
            var isSigned = false
            // check if the data contain JWT or just encoded data
            if (data.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.size != 3) {
                LOGGER.info("flow=[PUSH_RECEIVED] message=\"DRY push type is not signed, can't verify JWT\"")
                // Flag 0 is Base64.DEFAULT, and Kotlin's String(ByteArray) reads the decoded bytes
                // as UTF-8.
                dataString = String(Base64.decode(data, 0))
            } else {
                isSigned = true
                // The region is read from the token itself, so verification and the attestation
                // check below both use the environment the push came from.
                val region = RegionUtils.getRegionFromToken(data)
                dataString = JwtSigner.verifyJwt(context, data, region)
                LOGGER.info("flow=[CHECK_ATTESTATION] message=\"checking attestation as a result of received push\"")
                // A signed push also prompts an attestation check for its region and an
                // acknowledgement of the verified data. checkAttestation only starts the posture
                // request, so the acknowledgement follows without waiting for it.
                checkAttestation(context, region)
                RemoteMessageAcknowledger().acknowledge(context, dataString)
            }
            LOGGER.info("flow=[PUSH_RECEIVED] message=\"received data {}\"", dataString)
            val notificationObject = NotificationObject(dataString)
            // An unsigned payload that is not a test notification is dropped here, so only test
            // pushes can skip signature verification.
            if (!isSigned && !notificationObject.isTest) {
                LOGGER.warn("flow=[PUSH_RECEIVED] message=\"unsigned remote message is not a DRY push, ignoring\"")
                callback.onComplete(null, null)
                return
            }
            // Lowercased with Locale.ENGLISH so matching does not depend on the device locale.
            val msgType = notificationObject.pushType!!.lowercase(Locale.ENGLISH)
            when (msgType) {
                "dry", "otp", "cancel_auth_cd", "cancel_auth", "authentication" -> {
                    // A "dry" push also completes a running notification self-test, so the
                    // self-test callback fires before the caller's.
                    if (Objects.equals(msgType, "dry") && NotificationTestState.notificationTestEnabled) {
                        completeRemoteNotificationTest()
                    }
                    callback.onComplete(notificationObject, null)
                    return
                }
                "extra_verification" -> {
                    LOGGER.info("flow=[PUSH_RECEIVED] message=\"received remote message is of extra verification type\"")
                    // An extra-verification push is approved without involving the user. The
                    // approval result is only logged, and the caller is answered at once without
                    // waiting for it.
                    notificationObject.approve(
                        context, "extra_verification", null
                    ) { error ->
                        LOGGER.info("flow=[PUSH_RECEIVED] message=\"extra verification silent approval sent\"")
                        if (error != null) {
                            LOGGER.warn("flow=[PUSH_RECEIVED] message=\"{}\"", error.message)
                        }
                    }
                    // the silent approval needs no further action from the caller, hence null response to the callback
                    callback.onComplete(null, null)
                    return
                }
            }
            // Any push type not matched above is dropped with (null, null).
            callback.onComplete(null, null)
        } catch (e: InvalidKeySpecException) {
            LOGGER.error("flow=[PUSH_RECEIVED] message=\"unable to verify JWT signature\"", e)
            callback.onComplete(null, null)
        } catch (e: NoSuchAlgorithmException) {
            LOGGER.error("flow=[PUSH_RECEIVED] message=\"unable to verify JWT signature\"", e)
            callback.onComplete(null, null)
        } catch (e: InvalidJwtException) {
            // A token that fails parsing or verification, or one that raises
            // StringIndexOutOfBoundsException, is retried as plain Base64 in handleInvalidJwt,
            // where only test pushes get through.
            handleInvalidJwt(data, e, callback)
        } catch (e: StringIndexOutOfBoundsException) {
            handleInvalidJwt(data, e, callback)
        }
    }

    /**
     * Fallback for data that looked like a JWT but did not verify: the whole string is
     * Base64-decoded and parsed. A test notification is delivered, after completing an active
     * self-test; anything else gets (null, null).
     */
    private fun handleInvalidJwt(
        data: String, e: Exception, callback: PingOneNotificationCallback
    ) {
        LOGGER.error("flow=[PUSH_RECEIVED] message=\"invalid JWT\"", e)
        val dataString = String(Base64.decode(data, 0))
        LOGGER.info(dataString)
        val object1 = NotificationObject(dataString)
        if (object1.isTest) {
            if (NotificationTestState.notificationTestEnabled) {
                completeRemoteNotificationTest()
            }
            callback.onComplete(object1, null)
        } else {
            callback.onComplete(null, null)
        }
    }

    /**
     * Maps the first two characters of the pairing key to a geo: 1 NA, 2 EU, 3 AU, 4 CA, 5 SG. A
     * null key, a key shorter than two characters or a non-numeric prefix keeps the default "NA".
     * For example, "02…" parses to 2 and pairs in EU, while "17…" parses to 17, leaves geo null
     * and starts the dynamic lookup.
     */
    fun pairWithKey(context: Context, pairingKey: String?, callback: PingOneSDKPairingCallback) {
        val callbackAlias: PingOneSDKCallback = callback
        var geo: String? = "NA"

        //if the pairing key is not empty and it has at least two digits-prefix
        if (pairingKey != null && pairingKey.isNotEmpty() && pairingKey.length >= 2) {
            try {
                //first two numbers from the pairing code (env)
                val prefix = Integer.parseInt(pairingKey.take(2))

                //map PingOne env number -> V2 geo name
                geo = when (prefix) {
                    1 -> "NA"
                    2 -> "EU"
                    3 -> "AU"
                    4 -> "CA"
                    5 -> "SG"
                    else -> null
                }
            } catch (e: NumberFormatException) {
                // a prefix that is not a number keeps the default geo
            }
        }
        // geo is null only after a numeric prefix outside 1 to 5 was parsed, so the key has at
        // least two characters here.
        if (geo == null) {
            LOGGER.info("flow=[PAIRING_FLOW] message=\"Pairing key prefix not found in static geos.\"")
            // The prefix is kept as text, so "07" stays "07" rather than 7 for both the cached
            // lookup and the geos request.
            val prefix = pairingKey!!.substring(0, 2)

            //try to find the geo prefix in the known geos from the devices response
            val geoLookup = GeoLookup()
            // Geos cached from earlier devices responses are tried first; only a miss leads to a
            // network request.
            val knownGeoName = GeoLookup.getGeoNameByPrefix(
                context,
                prefix
            )
            if (knownGeoName != null) {
                //start pairing flow with the found region name
                LOGGER.info(
                    "flow=[PAIRING_FLOW] message=\"Pairing key prefix found in dynamic known geos, geo = {}\"",
                    knownGeoName
                )
                startPairing(context, pairingKey, knownGeoName, callback)
            } else {
                LOGGER.info("flow=[PAIRING_FLOW] message=\"Pairing key prefix not found in dynamic known geos.\"")
                //if the geo code is not found in both, get all the geos from the devices response
                val listener = CompletionCallback { resolvedGeo, error ->
                    onGeosResolved(
                        callbackAlias,
                        context,
                        pairingKey,
                        resolvedGeo,
                        error
                    )
                }
                geoLookup.lazyLogger.value.info("flow=[GEOS] message=\"triggering geos request with prefix {}\"", prefix)
                // The GeoLookup instance, prefix and listener are handed to GeosResponseHandler,
                // which reports the resolved geo or an error back through the listener.
                val geosRequest = GeosRequest(context)
                geosRequest.prefix = prefix
                MigrationRequestSender.instance.getValue(context).sendRequest(
                    geosRequest, GeosResponseHandler(
                        geoLookup, context, prefix, listener
                    )
                )
            }
        } else {
            //start pairing flow with the found region name
            startPairing(context, pairingKey, geo, callback)
        }
    }

    /**
     * Sends the pairing request for a resolved geo, optionally after a posture report; geo must be
     * non-null here. Having no push token is not an error and leads to pushless pairing. When the
     * geo is active and needs attestation, posture is requested first. If the Play Integrity mutex
     * is already locked, pairing goes ahead at once without a posture.
     */
    fun startPairing(
        context: Context,
        pairingKey: String?,
        geo: String?,
        callback: PingOneSDKCallback
    ) {
        LOGGER.info(
            "flow=[PAIRING_FLOW] message=\"Start pairing\" geo={}", geo
        )
        val appStateHolder: StateHolder<AppStateStore> = AppStateStore.instance
        val appState = appStateHolder.getValue(context)
        // The in-memory token is filled from encrypted prefs only while it is null; later calls
        // reuse the cached value.
        if (appState.fcmDeviceReferenceToken == null) {
            appState.fcmDeviceReferenceToken =
                EncryptedPrefs.decrypt(appState.context, "fcm_registration_token")
        }
        if (appState.fcmDeviceReferenceToken == null) {
            LOGGER.info("flow=[PAIRING_FLOW] message=\"No push token found. Pushless pairing\"")
        }
        if (appStateHolder.getValue(context)
                .isGeoActive(geo!!) && ServerCacheValidator.needsAttestation(
                context,
                geo
            )
        ) {
            val playHelper = PlayIntegrityHelper.instance.getValue(context)
            // A locked mutex means another posture request is in flight; pairing does not wait for
            // it.
            if (playHelper.requestMutex.isLocked) {
                LOGGER.warn("flow=[PAIRING_FLOW] message=\"integrity request already triggered by another process, put pairing request in queue\"")
                requestPairing(context, pairingKey, geo, callback)
            } else {
                // checkPosture delivers the posture and nonce to this lambda, which sends both the
                // posture report and the pairing request.
                playHelper.checkPosture { posture, nonce ->
                    sendPostureAndPair(
                        context, geo, pairingKey, callback, posture, nonce
                    )
                }
            }
        } else {
            requestPairing(context, pairingKey, geo, callback)
        }
    }

    /**
     * Sends the posture report and then, without waiting for its response, the pairing request.
     * CheckAttestationCallback handles the posture response for the geo. The nonce supplies the
     * nonce value, the random value and the request id (jti).
     */
    fun sendPostureAndPair(
        context: Context, geo: String?, pairingKey: String?, callback: PingOneSDKCallback,
        posture: DevicePosture, nonce: Nonce
    ) {
        val request = DevicePostureRequest(context, geo)
        request.posture = posture
        request.nonce = nonce.nonce
        request.setRandom(nonce.random)
        request.setRequestId(nonce.jti)
        MigrationRequestSender.instance.getValue(context).sendRequest(request, CheckAttestationCallback(context, geo))
        requestPairing(context, pairingKey, geo, callback)
    }

    /**
     * Builds and sends the finalize-pairing request with the current TOTP code as the auth code. A
     * missing secret, a decryption failure or a generation failure does not stop the request. In
     * those cases authCode becomes null, and an INTERNAL_ERROR with InternalErrorCode 30006, 30008
     * or 30007 respectively goes to FinalizePairingCallback. A non-null posture selects the
     * posture variant of the request.
     */
    fun finalizePairing(
        context: Context,
        pairingId: String?,
        geo: String?,
        posture: PingOnePostureModel?,
        nonce: Nonce?,
        callback: PingOneSDKCallback
    ) {
        LOGGER.info(
            "flow=[PAIRING_FLOW] message=\"Start finalize pairing\" geo={} pairingId={}",
            geo,
            pairingId
        )
        var finalizeRequest: FinalizePairingRequest
        var error: PingOneSDKError? = null
        var authCode: String?
        try {
            val totp = TotpSecretStore.loadSecret(context)
            // The code is the label of the TOTP entry valid at the current time; a null stored
            // secret yields a null code without any error.
            authCode = totp?.findAt(System.currentTimeMillis())?.label
        } catch (e: SecretNotExistException) {
            LOGGER.info(e.message)
            val type = PingOneSDKErrorType.INTERNAL_ERROR
            error = PingOneSDKError(type.errorCode, type.errorMessage)
            error.userInfo.put(
                "InternalErrorCode",
                "30006"
            )
            authCode = null
        } catch (e: SecretDecryptException) {
            LOGGER.info(e.message)
            val type = PingOneSDKErrorType.INTERNAL_ERROR
            error = PingOneSDKError(type.errorCode, type.errorMessage)
            error.userInfo.put(
                "InternalErrorCode",
                "30008"
            )
            authCode = null
        } catch (e: OtpGenerationException) {
            LOGGER.info(e.message)
            val type = PingOneSDKErrorType.INTERNAL_ERROR
            error = PingOneSDKError(type.errorCode, type.errorMessage)
            error.userInfo.put(
                "InternalErrorCode",
                "30007"
            )
            authCode = null
        }
        if (posture == null) {
            // Without a posture, geo must be non-null and the nonce is not used.
            finalizeRequest = FinalizePairingRequest(context, geo!!, pairingId, authCode)
        } else {
            val request = FinalizePairingRequestWithPosture(
                context,
                geo,
                pairingId,
                authCode,
                posture
            )
            // When a nonce is given, its random value and jti are added to the posture request.
            if (nonce != null) {
                request.setRandom(nonce.random)
                request.setRequestId(nonce.jti)
            }
            finalizeRequest = request
        }
        // Any TOTP error collected above goes to FinalizePairingCallback together with this
        // instance, the geo and the caller's callback.
        MigrationRequestSender.instance.getValue(context)
            .sendRequest(finalizeRequest, FinalizePairingCallback(this, context, geo!!, callback, error))
    }

    /**
     * Posture-only report used by checkAttestation. It sets the same request fields as
     * sendPostureAndPair, but no pairing follows.
     */
    fun sendDevicePosture(
        context: Context,
        geo: String?,
        devicePosture: DevicePosture,
        nonce: Nonce
    ) {
        val request = DevicePostureRequest(context, geo)
        request.posture = devicePosture
        request.nonce = nonce.nonce
        request.setRandom(nonce.random)
        request.setRequestId(nonce.jti)
        MigrationRequestSender.instance.getValue(context).sendRequest(request, CheckAttestationCallback(context, geo))
    }

    /**
     * Continuation of the geos lookup. An error is reported as a PAIRING_KEY error, through the
     * two-argument onComplete for pairing callbacks and the one-argument form for others;
     * otherwise pairing starts with the resolved geo.
     */
    fun onGeosResolved(
        callback: PingOneSDKCallback,
        context: Context,
        pairingKey: String?,
        geo: String?,
        error: PingOneSDKError?
    ) {
        if (error != null) {
            LOGGER.error("flow=[GEOS] message=\"geos response error {}\"", error.message)
            val type = PingOneSDKErrorType.PAIRING_KEY
            val pairingKeyError = PingOneSDKError(type.errorCode, type.errorMessage)
            if (callback is PingOneSDKPairingCallback) {
                callback.onComplete(null, pairingKeyError)
            } else {
                callback.onComplete(pairingKeyError)
            }
            return
        }
        startPairing(context, pairingKey, geo, callback)
    }

    /**
     * Sends the pairing request; both key and geo must be non-null. PairingCallback receives this
     * instance, the geo and the caller's callback.
     */
    fun requestPairing(context: Context, pairingKey: String?, geo: String?, callback: PingOneSDKCallback) {
        val pairingRequest = PairingRequest(context, pairingKey!!, geo!!)
        MigrationRequestSender.instance.getValue(context)
            .sendRequest(pairingRequest, PairingCallback(this, geo!!, context, callback))
    }

    companion object {
        /**
         * Shared by every flow in this class; each log line carries a flow=[...] tag.
         */
        @JvmField
        val LOGGER: Logger = LoggerProvider.getLogger()

        /**
         * Approves a claimed authentication code. One leading and one trailing double quote are
         * removed independently, so "\"123456\"" and "\"123456" both become 123456. Codes that
         * StringUtils.isBlank reports as blank are sent as null. ApproveAuthenticationCallback
         * receives the caller's callback, the push type and the client id.
         */
        @JvmStatic
        fun approveClaimAuthenticationCode(
            context: Context,
            pairingId: String?,
            clientId: String?,
            claimId: String?,
            notificationClaimedCodes: String?,
            pushType: String,
            callback: PingOneAuthenticationStatusCallback
        ) {
            // strip one double quotation mark before and one after the entire code
            val strippedCodes: String? = if (StringUtils.isBlank(notificationClaimedCodes)) null
            else {
                val codes = notificationClaimedCodes!!
                val withoutLeadingQuote = if (codes.startsWith("\"")) codes.substring(1) else codes
                if (codes.endsWith("\"")) withoutLeadingQuote.substring(
                    0,
                    withoutLeadingQuote.length - 1
                ) else withoutLeadingQuote
            }
            val request = ApproveClaimAuthenticationCodeRequest(
                context, clientId, pairingId, claimId,
                strippedCodes, pushType
            )
            MigrationRequestSender.instance.getValue(context)
                .sendRequest(request, ApproveAuthenticationCallback(callback, pushType, clientId))
        }

        /**
         * Stores the notification switch and, only when the value changes, triggers a metadata
         * update whose result is ignored.
         */
        @JvmStatic
        fun allowPushNotifications(context: Context, allow: Boolean) {
            LOGGER.info(
                "flow=[UPDATE_METADATA] message=\"method called: allowPushNotifications with value {}\"",
                allow
            )
            // The current value defaults to true when unset, so a first call with true returns
            // without storing anything or updating metadata.
            if (context.getSharedPreferences("pingidsdkv2.prefs", 0)
                    .getBoolean("allow_notifications", true) == allow
            ) {
                return
            }
            EncryptedPrefs.putBoolean(context, "allow_notifications", allow)
            updateMetadata(context) { error -> }
        }

        /**
         * Sends the hash of the current metadata to the server when the device is paired.
         */
        @JvmStatic
        fun updateMetadata(context: Context, callback: PingOneSDKCallback) {
            LOGGER.info("flow=[UPDATE_METADATA] message=\"start flow of update metadata\"")
            // An unpaired device ends the flow with a null error and no request.
            if (!AppStateStore.instance.getValue(context).paired) {
                LOGGER.info("flow=[UPDATE_METADATA] message=\"device is not paired, end flow\"")
                callback.onComplete(null)
                return
            }
            val metaData = MetaData(context)
            try {
                // The "SHA256" digest of the metadata JSON in UTF-8 is hex-encoded with two
                // lowercase digits per byte. Byte 0x0A gives "a", which is padded to "0a"; byte -1
                // masks to 255 and gives "ff". The result is 64 characters long.
                val hashString = MessageDigest.getInstance("SHA256")
                    .digest(metaData.toJsonString().toByteArray(StandardCharsets.UTF_8))
                val hexString = StringBuilder()
                for (b in hashString) {
                    val hex = Integer.toHexString(0xff and b.toInt())
                    if (hex.length == 1) hexString.append('0')
                    hexString.append(hex)
                }
                val metaDataHash = hexString.toString()
                RegionMetaDataUpdater(context, metaDataHash).updateMetaData(callback, metaDataHash)
            } catch (e: NoSuchAlgorithmException) {
                // A missing digest algorithm is logged and reported to the caller as a null error.
                LOGGER.error("flow=[UPDATE_METADATA] message=\"error calculating hash\"", e)
                callback.onComplete(null)
            }
        }

        /**
         * Requests trust for the device in its first region, unless trust is already established,
         * expected from migration or already requested.
         *
         * @param callback
         */
        @JvmStatic
        fun establishTrust(context: Context, callback: PingOneSDKCallback) {
            // An already trusted device gets a null error and no request is sent.
            if (AppStateStore.instance.getValue(context).trusted) {
                LOGGER.debug("flow=[CHECK_TRUST] message=\"trust already established\"")
                // already trusted
                callback.onComplete(null)
                return
            }

            // migration expected in devices response
            if (context.getSharedPreferences("pingidsdk.prefs", 0)
                    .getString("device_id", null) != null
            ) { // still not migrated
                LOGGER.debug(
                    "flow=[ESTABLISH_TRUST] message=\"migration expected, trust will be retrieved in devices response afterwards\""
                )
                callback.onComplete(null)
                return
            }
            val oneTimeFlags = OneTimeFlags
            // While the TRUST flag is set, a second call sends no new trust request and the caller
            // gets a null error.
            if (oneTimeFlags.isSet(OperationType.TRUST)) {
                LOGGER.debug("flow=[ESTABLISH_TRUST] message=\"trust request already running\"")
                // trust request was already started
                callback.onComplete(null)
                return
            }
            val firstRegion = AppStateStore.instance.getValue(context).getFirstRegion()
            // Without any region the flow ends with CONFIGURE_ERROR, and the flag stays unset.
            if (firstRegion == null) {
                LOGGER.error("flow=[ESTABLISH_TRUST], message=\"no region is set, abort flow\"")
                val type = PingOneSDKErrorType.CONFIGURE_ERROR
                callback.onComplete(PingOneSDKError(type.errorCode, type.errorMessage))
                return
            }
            // The flag is set before the request is sent, so a call made while the request runs
            // returns at the check above.
            oneTimeFlags.trySet(OperationType.TRUST)
            val request = TrustRequest(context)
            // the region's position selects the geo name sent with the request
            request.region = when (firstRegion.ordinal) {
                0 -> "NA"
                1 -> "EU"
                2 -> "CA"
                3 -> "AU"
                4 -> "SG"
                else -> throw NoWhenBranchMatchedException()
            }
            // TrustCallback receives the region value along with the caller's callback.
            MigrationRequestSender.instance.getValue(context)
                .sendRequest(request, TrustCallback(context, firstRegion, callback))
        }

        /**
         * Send request to Server to record the denied PUSH notification.
         */
        @JvmStatic
        fun denyPushRequest(
            context: Context,
            denyReason: DenyReason?,
            pushData: PingOnePushData,
            callback: PingOneSDKCallback
        ) {
            // The deny reason maps to a user action: null and NONE give DENY, REPORT_FRAUD gives
            // FRAUD_DENY, and BIOMETRICS_REJECTED keeps its name. MobileConfirmationHandler then
            // sends that action for the push data, with its two middle arguments null.
            val mobilePayloadDenyHandler = MobileConfirmationHandler()
            var uAction: USER_ACTION? = USER_ACTION.DENY
            if (denyReason == null) {
                uAction = USER_ACTION.DENY
            } else {
                when (denyReason) {
                    DenyReason.REPORT_FRAUD -> uAction = USER_ACTION.FRAUD_DENY

                    DenyReason.BIOMETRICS_REJECTED -> uAction = USER_ACTION.BIOMETRICS_REJECTED

                    DenyReason.NONE -> uAction = USER_ACTION.DENY
                }
            }
            mobilePayloadDenyHandler.handleUserAction(
                context, uAction, null, null, pushData, callback
            )
        }

        /**
         * Runs the remote notification tests and reports their results to the callback. The last test
         * completes when the test push is received.
         */
        @JvmStatic
        fun runRemoteNotificationTests(
            context: Context,
            userId: String?,
            callback: PingOneTestRemoteNotificationCallback
        ) {
            // The factory instance is only handed to RemoteNotificationTestCallback; the static
            // builder creates the entries here.
            val testFactory = NotificationTestFactory()

            // prepare arrays so if error occurs we have all tests in list
            val mTests = arrayOfNulls<NotificationTest>(TestType.values().size)
            // Each TestType first gets a FAIL entry at its ordinal, so any early return still
            // reports the full list, with unreached tests shown as failed.
            for (type in TestType.values()) {
                mTests[type.ordinal] =
                    NotificationTestFactory.buildTestNotification(type, TestResult.FAIL)
            }
            // Notifications switched off in the SDK fail the run at once, with every test still
            // marked FAIL.
            if (!context.getSharedPreferences("pingidsdkv2.prefs", 0).getBoolean("allow_notifications", true)) {
                callback.onComplete(TestResult.FAIL, mTests, null)
                return
            }
            var testType = TestType.TEST_PUSH_ALLOWED_BY_SDK
            var testResult = TestResult.PASS
            mTests[0] = NotificationTestFactory.buildTestNotification(testType, testResult)
            LOGGER.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test 0 is completed successfully\"")
            val pingOneDataStore = AppStateStore.instance.getValue(context)
            // Same lazy token load as in pairing. Without a token the run fails with only test 0
            // passed.
            if (pingOneDataStore.fcmDeviceReferenceToken == null) {
                pingOneDataStore.fcmDeviceReferenceToken =
                    EncryptedPrefs.decrypt(pingOneDataStore.context, "fcm_registration_token")
            }
            val pushToken = pingOneDataStore.fcmDeviceReferenceToken
            if (pushToken == null) {
                callback.onComplete(TestResult.FAIL, mTests, null)
                return
            }
            testType = TestType.TEST_DEVICE_TOKEN_WAS_SET
            testResult = TestResult.PASS
            mTests[1] = NotificationTestFactory.buildTestNotification(testType, testResult)
            LOGGER.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test 1 is completed successfully\"")

            // test if notifications are permitted
            testType = TestType.TEST_NOTIFICATIONS_PERMISSION_ENABLED
            testResult = TestResult.PASS
            // POST_NOTIFICATIONS is a runtime permission from API 33 on. On those versions a
            // missing grant only marks test 2 as WARNING and the run continues; older versions
            // pass the test outright.
            if (Build.VERSION.SDK_INT >= 33) {
                val NOTIFICATIONS_PERMISSION = "android.permission.POST_NOTIFICATIONS"
                if (ContextCompat.checkSelfPermission(context, NOTIFICATIONS_PERMISSION) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    testResult = TestResult.WARNING
                    mTests[2] = NotificationTestFactory.buildTestNotification(testType, testResult)
                } else {
                    mTests[2] = NotificationTestFactory.buildTestNotification(testType, testResult)
                    LOGGER.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test 2 is completed successfully on API>=33\"")
                }
            } else {
                mTests[2] = NotificationTestFactory.buildTestNotification(testType, testResult)
                LOGGER.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test 2 is completed successfully\"")
            }
            // Without a network the run fails, with tests 0 to 2 as already set.
            if (NetworkChecker.isNetworkAvailable(context)) {
                testType = TestType.TEST_NETWORK_CONNECTION
                testResult = TestResult.PASS
                mTests[3] = NotificationTestFactory.buildTestNotification(testType, testResult)
                LOGGER.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test 3 is completed successfully\"")
            } else {
                callback.onComplete(TestResult.FAIL, mTests, null)
                return
            }

            // test if remote FCM endpoint receives notification.
            val testPushRequest =
                TestPushTokenRequest(context, userId!!)
            // userId must be non-null above. The request carries the token found earlier so the
            // server can push to this device.
            testPushRequest.pushToken = pushToken

            // The shared state is stored before the request is sent, so a test push arriving any
            // time after finds the callback and array. Entry 4 is not written in this method; the
            // array and factory go to RemoteNotificationTestCallback with the request.
            NotificationTestState.remoteNotificationCallback = callback
            NotificationTestState.notificationTestEnabled = true
            NotificationTestState.notificationTests = mTests
            MigrationRequestSender.instance.getValue(context).sendRequest(
                testPushRequest, RemoteNotificationTestCallback(
                    mTests,
                    testFactory, callback, userId
                )
            )
        }

        /**
         * Completes the run of tests on remote notification receiving
         */
        @JvmStatic
        fun completeRemoteNotificationTest() {
            // Requires runRemoteNotificationTests to have stored the array first; the !! below
            // throws otherwise. Entry 5 is built directly as PASS, and the stored callback is
            // called with PASS and the whole array, even when an earlier entry is a WARNING.
            val mTests = NotificationTestState.notificationTests
            val type = TestType.TEST_RECEIVED_NOTIFICATION_INFO
            val result = TestResult.PASS
            val test = NotificationTest()
            test.name = type.testName
            test.description = type.testDescription
            test.result = result
            test.resultsInfo = type.resultsInfo
            mTests!![5] = test
            LOGGER.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test push received successfully\"")
            val callback: PingOneTestRemoteNotificationCallback? =
                NotificationTestState.remoteNotificationCallback
            callback?.onComplete(result, mTests, null)
            // Clearing the flag keeps later "dry" pushes or invalid-JWT test pushes from reporting
            // again.
            NotificationTestState.notificationTestEnabled = false
        }

        /**
         * Send message with new FCM registration token to the server. If the token and the provider are the
         * same as the stored ones, nothing is updated.
         *
         * @param applicationContext The Context in which to perform the check, usually the Application
         * context
         * @param pushToken          FCM device token
         * @param providerName       provider of the push token
         * @param callback           callback notified when the flow ends
         */
        @JvmStatic
        fun setDeviceToken(
            applicationContext: Context, pushToken: String?,
            providerName: NotificationProvider, callback: PingOneSetDeviceTokenCallback
        ) {
            LOGGER.info("flow=[SET_DEVICE_TOKEN] message=\"triggered\"")
            val appStateHolder: StateHolder<AppStateStore> = AppStateStore.instance
            val appState = appStateHolder.getValue(applicationContext)
            // The stored token is loaded from encrypted prefs only while the in-memory value is
            // null.
            if (appState.fcmDeviceReferenceToken == null) {
                appState.fcmDeviceReferenceToken =
                    EncryptedPrefs.decrypt(appState.context, "fcm_registration_token")
            }
            //if saved token or provider is different than the new one, proceed with update. Else the old one will be used.
            if (!Objects.equals(
                    appState.fcmDeviceReferenceToken,
                    pushToken
                )
                || !Objects.equals(
                    EncryptedPrefs.getNotificationProvider(applicationContext), providerName
                )
            ) {
                // A paired device sends the token with the provider's enum name; pushToken must be
                // non-null on this path. UpdatePushTokenCallback reports the server's answer.
                if (appStateHolder.getValue(applicationContext).paired) {
                    LOGGER.info("flow=[SET_DEVICE_TOKEN] message=\"update the server with the new token\"")
                    val updatePushTokenRequest = UpdatePushTokenRequest(
                        applicationContext, pushToken!!, providerName.name
                    )
                    MigrationRequestSender.instance.getValue(applicationContext).sendRequest(
                        updatePushTokenRequest, UpdatePushTokenCallback(
                            callback,
                            LoggerHolder(applicationContext)
                        )
                    )
                } else {
                    // An unpaired device gets a null error and no request is sent.
                    LOGGER.info("flow=[SET_DEVICE_TOKEN] message=\"application is not paired, store the token\"")
                    callback.onComplete(null)
                }
            } else {
                LOGGER.info("flow=[SET_DEVICE_TOKEN] message=\"token equal to stored, return\"")
                callback.onComplete(null)
            }
        }
    }
}
