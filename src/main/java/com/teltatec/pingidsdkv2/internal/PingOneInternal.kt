package com.teltatec.pingidsdkv2.internal

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneFacade
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.PingOneSdkFlows
import com.teltatec.pingidsdkv2.UnpairCallback
import com.teltatec.pingidsdkv2.communication.beans.UnpairRequest
import com.teltatec.pingidsdkv2.communication.models.PingOneEnvironment
import com.teltatec.pingidsdkv2.communication.models.PingOneSimpleUserModel
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.log.LogLevel
import com.teltatec.pingonemfa.MfaException
import app.attestation.LoggerProvider
import app.attestation.OneTimeFlags
import app.attestation.OperationType
import app.attestation.PingOneErrors
import app.attestation.RegionUtils
import app.attestation.MigrationRequestSender
import org.slf4j.MDC

/**
 * PingOne Internal SDK module
 *
 * This module is only available to applications whose package name contains "com.teltatec".
 */
@Instrumented
object PingOneInternal {
    /**
     * Allows the caller application to log messages using the PingOne SDKs internal logger.
     * To use this functionality, the caller application's package name must contain "com.teltatec".
     * Log level can be determined by calling this function with one of the values defined in [LogLevel].
     * Log message must be provided as a string.
     * If an exception has occured, it can be supplied as a [Throwable] object (used for WARN and ERROR).
     *
     * @param context Application context.
     * @param logProvider Data provider tag for context. Null can be provided if context is common/unknown.
     * @param logLevel [LogLevel] of log message.
     * @param message Log message.
     * @param throwable [Throwable].
     */
    fun log(
        context: Context,
        logProvider: String?,
        logLevel: LogLevel?,
        message: String?,
        throwable: Throwable?,
    ) {
        // Only callers whose package name contains "com.teltatec" may log; any other caller
        // gets one SDK warning and its message is dropped.
        if (!context.packageName.contains("com.teltatec")) {
            PingOneFacade.logger.warn("flow=[INTERNAL_API_CALL] message=\"internal api called from unsupported app\"")
            return
        }

        // A null level or null message throws NullPointerException here, after the package check
        // has passed.
        val level = logLevel!!
        val msg = message!!

        // The provider tag is put in the MDC only for this call and removed after logging, so
        // later log lines from the same thread do not carry it.
        logProvider?.let {
            MDC.put("provider", it)
        }

        when (level) {
            LogLevel.DEBUG ->
                LoggerProvider.getLogger().debug(msg)

            LogLevel.INFO ->
                LoggerProvider.getLogger().info(msg)

            // Only WARN and ERROR pass the throwable on; DEBUG and INFO ignore it.
            LogLevel.WARN ->
                LoggerProvider.getLogger().warn(msg, throwable)

            LogLevel.ERROR ->
                LoggerProvider.getLogger().error(msg, throwable)
        }

        MDC.remove("provider")
    }

    /**
     * Allows the caller application to un-pair the user from their PingOne account.
     *
     * @param context Application context
     * @param geo Geographical region code
     * @param environmentId PingOne environment id
     * @param userId PingOne user id
     * @param callback [PingOne.PingOneSDKCallback] type callback that returns null or [PingOneSDKError]
     */
    fun unpair(
        context: Context,
        geo: String,
        environmentId: String?,
        userId: String?,
        callback: PingOne.PingOneSDKCallback,
    ) {
        // This is the same package-name gate as in log, but the refusal is reported through the
        // callback as INTERNAL_USAGE rather than only logged.
        val validPackage = context.packageName.contains("com.teltatec")
        if (!validPackage) {
            val internalApiUsageError = PingOneSDKErrorType.INTERNAL_USAGE
            callback.onComplete(
                PingOneSDKError(
                    internalApiUsageError.errorCode,
                    internalApiUsageError.errorMessage,
                ),
            )
            return
        }

        // trySet fails while another unpair holds the flag, and the else branch then reports
        // UNPAIR_ALREADY_RUNNING.
        if (OneTimeFlags.trySet(OperationType.UNPAIR)) {
            PingOneSdkFlows.LOGGER.info(
                "flow=[DEACTIVATE] message=\"called with parameters geo={}, environmentId={}, userId={}\"",
                geo,
                environmentId,
                userId,
            )

            val region = RegionUtils.toRegionCode(geo)
            // When geo is not a known region, the flag is cleared before returning, so a later
            // unpair is not refused as already running.
            if (region == null) {
                OneTimeFlags.reset(OperationType.UNPAIR)
                callback.onComplete(PingOneErrors.fromThrowable(MfaException()))
                return
            }

            // A null environment id or user id is passed on as null rather than rejected.
            val environment =
                environmentId?.let {
                    PingOneEnvironment(it)
                }

            val user =
                userId?.let {
                    PingOneSimpleUserModel(it)
                }

            val unpairRequest = UnpairRequest(context, region, environment, user)
            (MigrationRequestSender.instance.getValue(context) as MigrationRequestSender).sendRequest(
                unpairRequest,
                UnpairCallback(callback, region),
            )
        } else {
            PingOneFacade.logger.warn("flow=[API_CALL] message=\"deactivate api called while running\"")
            val operationError = PingOneSDKErrorType.UNPAIR_ALREADY_RUNNING
            callback.onComplete(
                PingOneSDKError(
                    operationError.errorCode,
                    operationError.errorMessage,
                ),
            )
        }
    }
}
