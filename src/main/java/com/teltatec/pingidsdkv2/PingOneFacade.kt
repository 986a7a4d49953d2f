/*
 * Implements the SDK's public API as a singleton. Each call logs itself and checks operation flags
 * in OneTimeFlags, so that conflicting or repeated operations are refused with an error (pairing,
 * migration, unpair, trust, notification tests) or silently dropped (log sending). It then hands
 * the work to helpers that answer through the caller's callback. The MIGRATION, SEND_LOGS and
 * TEST_REMOTE_NOTIFICATION flags are cleared inside their completion callbacks, so each operation
 * stays locked until its helper reports back. configure fixes the first geo in the app state and
 * encrypted preferences, and pairing goes through runFlow, which establishes trust before running
 * the task.
 */
package com.teltatec.pingidsdkv2

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne.PingOneMigrationStatusCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneSDKCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneSDKPairingCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneSendLogsCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneSetDeviceTokenCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneTestRemoteNotificationCallback
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.migration.MigrationStatus
import com.teltatec.pingidsdkv2.types.NotificationProvider

import java.io.IOException

import app.attestation.AppStateStore
import app.attestation.EncryptedPrefs
import app.attestation.LoggerProvider
import app.attestation.MigrationHelper
import app.attestation.OneTimeFlags
import app.attestation.OperationType
import app.attestation.PingOneLogSender
import app.attestation.ProcessCallback
import app.attestation.Region

/**
 * This class is the implementation of the public API used to communicate with this SDK.
 */
@Instrumented
object PingOneFacade {
    /**
     * Exposed as a plain static field for Java callers and shared by every method of the facade.
     */
    @JvmField
    val logger = LoggerProvider.getLogger()

    /**
     * Starts the migration process, unless pairing or another migration is already running.
     *
     * @param context The context of the calling application
     * @param callback Returns the status of the operation
     */
    fun migrate(context: Context, callback: PingOneMigrationStatusCallback) {
        logger.info("flow=[API_CALL] message=\"convergence\"")
        // Pairing is only read here, not set, so a migration request during pairing is refused
        // with IN_PROGRESS and the pairing error without touching the migration flag.
        if (OneTimeFlags.isSet(OperationType.PAIRING)) {
            logger.warn("flow=[API_CALL] message=\"migration called while pairing is running\"")
            callback.onComplete(
                MigrationStatus.IN_PROGRESS, null, PingOneSDKError(
                    PingOneSDKErrorType.PAIRING_ALREADY_RUNNING.errorCode,
                    PingOneSDKErrorType.PAIRING_ALREADY_RUNNING.errorMessage
                )
            )
        } else if (OneTimeFlags.trySet(OperationType.MIGRATION)) {
            logger.info("flow=[CONVERGENCE] message=\"start migration process\"")
            val migrationHelper = MigrationHelper()
            migrationHelper.migrate(context, PingOneMigrationStatusCallback { migrationStatus, migrationPairingContext, e ->
                callback.onComplete(migrationStatus, migrationPairingContext, e)
                // The reset runs after the caller's callback, so a migrate call made from inside
                // that callback still sees the flag and is refused as already running.
                OneTimeFlags.reset(OperationType.MIGRATION)
            })
        } else {
            logger.warn("flow=[API_CALL] message=\"migration called while running\"")
            val error = PingOneSDKError(
                PingOneSDKErrorType.MIGRATION_ALREADY_RUNNING.errorCode,
                PingOneSDKErrorType.MIGRATION_ALREADY_RUNNING.errorMessage
            )
            callback.onComplete(MigrationStatus.IN_PROGRESS, null, error)
        }
    }

    /**
     * Sends the logs. Nothing happens while a previous call is still running.
     * @param context The context of the calling application
     * @param callback Returns success or error if failed
     */
    @Throws(IOException::class)
    fun sendLogs(
        context: Context,
        callback: PingOneSendLogsCallback,
    ) {
        logger.info("flow=[API_CALL] message=\"sendLogs\"")
        // The wrapper clears SEND_LOGS before forwarding, so the caller may start another send
        // from inside its own callback.
        val method = PingOneSendLogsCallback { status, error ->
            OneTimeFlags.reset(OperationType.SEND_LOGS)
            callback.onComplete(status, error)
        }
        if (OneTimeFlags.trySet(OperationType.SEND_LOGS)) {
            PingOneSdkFlows.LOGGER.info("flow=[SEND_LOGS] message=\"send logs API is called\"")
            val pingOneLogSender = PingOneLogSender(context)
            pingOneLogSender.sendLogs(method)
        } else {
            // In this case the caller's callback is never invoked; the request is only logged and
            // dropped.
            logger.warn("flow=[API_CALL] message=\"sendLogs called while running\"")
        }
    }

    /**
     * Establishes trust with PingOne. The first call determines which geo the SDK works with;
     * later calls with a different geo are rejected.
     *
     * @param context The context of the calling application
     * @param callback Calls with success once "trust" established or error if failed. PingOneGeo
     */
    fun configure(context: Context, region: PingOneGeo, callback: PingOneSDKCallback) {
        // Kotlin's enum valueOf throws IllegalArgumentException if Region has no constant with the
        // same name as the given geo.
        val selectedRegion = Region.valueOf(region.name)
        logger.info("flow=[API_CALL] message=\"configure called with parameter {}\"", selectedRegion.name)
        // While the TRUST flag is set, the caller gets a null error at once and no second trust
        // request is started.
        if (OneTimeFlags.isSet(OperationType.TRUST)) {
            logger.warn("flow=[API_CALL] message=\" configure API called while running\"")
            callback.onComplete(null)
        } else {
            // a stored first region that doesn't match the requested one can't be updated
            if (AppStateStore.instance.getValue(context).firstRegion != null) {
                // Example: after a first call with EUROPE, a call with CANADA ends here with
                // CANNOT_UPDATE_GEO, while a repeated EUROPE call passes on to a new trust
                // attempt.
                if (AppStateStore.instance.getValue(context).firstRegion != selectedRegion) {
                    logger.debug(
                        "flow=[API_CALL] message=\"configure called with parameter {}. \"",
                        selectedRegion.name
                    )
                    callback.onComplete(
                        PingOneSDKError(
                            PingOneSDKErrorType.CANNOT_UPDATE_GEO.errorCode,
                            PingOneSDKErrorType.CANNOT_UPDATE_GEO.errorMessage
                        )
                    )
                    return
                }
            }

            //to ensure that this is the same value on runtime and in case of restart of the application
            AppStateStore.instance.getValue(context).firstRegion = selectedRegion
            EncryptedPrefs.encryptAndStore(
                AppStateStore.instance.getValue(context).context,
                "com.teltatec.pingone.first.region",
                selectedRegion.name
            )


            // The trust result is passed straight through: null on success, the flow's error
            // otherwise.
            PingOneSdkFlows.establishTrust(context) { error: PingOneSDKError? ->
                if (error != null) {
                    logger.error(
                        "flow=[API_CALL] message=\"trust was not established\" error=\"{}\"",
                        error.message
                    )
                    callback.onComplete(error)
                } else {
                    logger.info("flow=[API_CALL] message=\"trust established\"")
                    callback.onComplete(null)
                }
            }
        }
    }

    /**
     * Runs the remote notification tests for the given geo and returns the overall result
     * together with the single test results.
     *
     * @param context The context of the calling application
     * @param callback The PingOneTestRemoteNotificationCallback
     */
    fun testRemoteNotification(context: Context, region: PingOneGeo, callback: PingOneTestRemoteNotificationCallback) {
        val selectedRegion = Region.valueOf(region.name)

        logger.info(
            "flow=[API_CALL] message=\"testRemoteNotification called on region {}\"",
            selectedRegion
        )
        // The when has no else branch, so it compiles only while Region has exactly these five
        // constants; a new constant needs its own branch and short code here.
        val myRegion = when (selectedRegion) {
            Region.NORTH_AMERICA -> "NA"
            Region.EUROPE -> "EU"
            Region.CANADA -> "CA"
            Region.AUSTRALIA -> "AU"
            Region.SINGAPORE -> "SG"
        }

        // The paired check comes before the running check, so a request for an unpaired geo is
        // refused without setting the test flag.
        if (!AppStateStore.instance.getValue(context).isGeoActive(myRegion)) {
            logger.warn("flow=[API_CALL] message=\"testRemoteNotification: device is unpaired, no tests triggered\"")
            callback.onComplete(
                NotificationTest.TestResult.FAIL,
                null,
                PingOneSDKError(
                    PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED.errorCode,
                    PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED.errorMessage
                )
            )
            return
        }

        // The flag serves as the lock for this operation: a false result from trySet is treated as
        // a test run already in progress.
        if (!OneTimeFlags.trySet(OperationType.TEST_REMOTE_NOTIFICATION)) {
            logger.warn("flow=[API_CALL] message=\"testRemoteNotification called while running\"")
            callback.onComplete(
                NotificationTest.TestResult.FAIL,
                null,
                PingOneSDKError(
                    PingOneSDKErrorType.TEST_REMOTE_NOTIFICATION_ALREADY_RUNNING.errorCode,
                    PingOneSDKErrorType.TEST_REMOTE_NOTIFICATION_ALREADY_RUNNING.errorMessage
                )
            )
        } else {
            OneTimeFlags.trySet(OperationType.TEST_REMOTE_NOTIFICATION)
            logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"start testRemoteNotification\"")
            val ping = PingOneSdkFlows()
            PingOneSdkFlows.runRemoteNotificationTests(
                context,
                myRegion
            ) { result: NotificationTest.TestResult?, tests: Array<NotificationTest?>?, error: PingOneSDKError? ->
                if (OneTimeFlags.isSet(OperationType.TEST_REMOTE_NOTIFICATION)) {
                    logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"testRemoteNotification flow completed successfully, return the results to the calling app\"")
                    // Starting at PASS means a null or empty test array yields PASS together with
                    // whatever error the flow passed. Example: [PASS, WARNING, PASS] gives
                    // WARNING, and [WARNING, FAIL, PASS] gives FAIL and stops at the FAIL.
                    var worstResult: NotificationTest.TestResult = NotificationTest.TestResult.PASS
                    if (tests != null) {
                        // the worst result wins: fail > warning > pass
                        for (t in tests) {
                            // Null entries match neither branch, because t?.result is then null,
                            // so they leave the result unchanged.
                            if (t?.result === NotificationTest.TestResult.WARNING) {
                                worstResult = NotificationTest.TestResult.WARNING
                            } else if (t?.result === NotificationTest.TestResult.FAIL) {
                                worstResult = NotificationTest.TestResult.FAIL
                                break
                            }
                        }
                    }
                    // The flag is cleared before the callback, so the caller may start a new test
                    // run from inside it.
                    OneTimeFlags.reset(OperationType.TEST_REMOTE_NOTIFICATION)
                    callback.onComplete(worstResult, tests, error)
                }
            }
        }
    }

    /**
     * This is the pairing call for the client app
     */
    fun pair(
        context: Context, token: String?,
        callback: PingOneSDKCallback,
    ) {
        logger.info("flow=[API_CALL] message=\"pairing\"")

        // Refusals are checked in the order migration, unpair, then a running pairing; only the
        // PAIRING flag is set in this method, and nothing in it clears that flag.
        if (OneTimeFlags.isSet(OperationType.MIGRATION)) {
            logger.warn("flow=[API_CALL] message=\"pairing called while migration was running\"")
            val error = PingOneSDKError(
                PingOneSDKErrorType.MIGRATION_ALREADY_RUNNING.errorCode,
                PingOneSDKErrorType.MIGRATION_ALREADY_RUNNING.errorMessage
            )
            // Pairing callbacks take an extra first argument, passed as null on refusal; other
            // callbacks receive only the error.
            if (callback is PingOneSDKPairingCallback) {
                callback.onComplete(null, error)
            } else {
                callback.onComplete(error)
            }
        } else if (OneTimeFlags.isSet(OperationType.UNPAIR)) {
            logger.warn("flow=[API_CALL] message=\"pairing called while unpair was running\"")
            val error = PingOneSDKError(
                PingOneSDKErrorType.UNPAIR_ALREADY_RUNNING.errorCode,
                PingOneSDKErrorType.UNPAIR_ALREADY_RUNNING.errorMessage
            )
            if (callback is PingOneSDKPairingCallback) {
                callback.onComplete(null, error)
            } else {
                callback.onComplete(error)
            }
        } else if (OneTimeFlags.trySet(OperationType.PAIRING)) {
            // runFlow establishes trust first, then PairingTask runs as the ProcessCallback with
            // the trust result.
            runFlow(context, PairingTask(context, token, callback))
        } else {
            logger.warn("flow=[API_CALL] message=\"pairing called while running\"")
            val error = PingOneSDKError(
                PingOneSDKErrorType.PAIRING_ALREADY_RUNNING.errorCode,
                PingOneSDKErrorType.PAIRING_ALREADY_RUNNING.errorMessage
            )
            if (callback is PingOneSDKPairingCallback) {
                callback.onComplete(null, error)
            } else {
                callback.onComplete(error)
            }
        }
    }

    /**
     * Sets a notification token (device token) and stores it once the flow succeeded.
     * @param context is the context of the calling application
     * @param deviceToken is the token used to push notifications to the device
     * @param provider The notification provider, FCM if none is given
     * @param callback Returns success or error if failed
     */
    fun setDeviceToken(
        context: Context,
        deviceToken: String,
        provider: NotificationProvider?,
        callback: PingOneSetDeviceTokenCallback,
    ) {
        logger.info("flow=[API_CALL] message=\"setDeviceToken\"")
        var notificationProvider = provider
        // A null provider falls back to FCM, so storeDeviceToken always receives a non-null
        // provider on this path.
        if (notificationProvider == null) {
            logger.info("flow=[API_CALL] message=\"setDeviceToken called with no provider. Set to FCM(default)\"")
            notificationProvider = NotificationProvider.FCM
        }
        val imp = PingOneSdkFlows()
        PingOneSdkFlows.setDeviceToken(
            context,
            deviceToken,
            notificationProvider
        ) { setDeviceTokenResult: Array<PingOneSDKError?>? ->
            storeDeviceToken(
                context,
                deviceToken,
                notificationProvider,
                callback,
                setDeviceTokenResult
            )
        }
    }

    /**
     * Receives the flow's error array: null counts as success and triggers storage, while any
     * array, even an empty one, skips storage and is forwarded unchanged.
     */
    fun storeDeviceToken(
        context: Context,
        deviceToken: String,
        notificationProvider: NotificationProvider?,
        callback: PingOneSetDeviceTokenCallback, setDeviceTokenResult: Array<PingOneSDKError?>?,
    ) {
        if (setDeviceTokenResult == null) {
            logger.info("flow=[SET_DEVICE_TOKEN] message=\"successfully completed the flow, storing token\"")
            // The token is stored under the same fcm-named field and key for every provider; the
            // provider name is saved beside it under its own key.
            AppStateStore.instance.getValue(context).fcmDeviceReferenceToken = deviceToken
            EncryptedPrefs.encryptAndStore(
                AppStateStore.instance.getValue(context).context,
                "fcm_registration_token",
                deviceToken
            )
            if (notificationProvider != null) {
                EncryptedPrefs.putString(context, "notification_provider", notificationProvider.name)
            }
        }
        // The callback runs in both cases, and on success only after storage, so reading the
        // stored token inside it returns the new value.
        callback.onComplete(setDeviceTokenResult)
    }


    /**
     * Shared path for tasks that need trust: establishTrust runs first, a trust error goes to the
     * task's onError, and success hands onSuccess a new PingOneSdkFlows instance.
     */
    fun runFlow(context: Context, task: ProcessCallback) {
        val imp = PingOneSdkFlows()
        logger.info("flow=[API_CALL] message=\"called {}\"", task.name)
        PingOneSdkFlows.establishTrust(context) { error: PingOneSDKError? ->
            if (error != null) {
                task.onError(error)
            } else {
                task.onSuccess(imp)
            }
        }
    }

}
