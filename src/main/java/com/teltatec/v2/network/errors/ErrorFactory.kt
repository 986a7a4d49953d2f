/*
 * Turns raw failures into AppError values. fromThrowable picks a case from the exception's type
 * and, for some types, the data-saver state. The create helpers wrap an enum code and the
 * throwable's stack trace text in the matching AppError case. The result is meant to be passed to
 * messageFor to get text for the user.
 */
package com.teltatec.v2.network.errors

import com.alveria.communication.NetworkException
import com.alveria.communication.SignatureException
import com.alveria.util.DataSaverUtils
import com.teltatec.v2.network.response.beans.BaseResponse
import java.net.ConnectException
import java.net.UnknownHostException

// ── Factory helpers ───────────────────────────────────────────────────────────

/** Builds an [AppError.HttpError] for a protocol code and typed response. */
fun <T : BaseResponse> createHttpError(code: Int, response: T): AppError =
    AppError.HttpError(code, response)

/** Builds an [AppError.ServerError] for a protocol code and typed response. */
fun <T : BaseResponse> createServerError(requestType: String, code: Int, response: T?): AppError =
    AppError.ServerError(requestType, code, response)

// ── Throwable mapping ─────────────────────────────────────────────────────────

/**
 * Maps any [Throwable] to the appropriate [AppError] case.
 */
fun fromThrowable(throwable: Throwable): AppError = when (throwable) {
    is NetworkException -> createConnectivityError(ConnectivityErrorType.NO_NETWORK, throwable)
    is SignatureException -> createParsingError(ResponseErrorCode.SIGNATURE_ERROR, throwable)
    is UnknownHostException -> createConnectivityError(ConnectivityErrorType.UNKNOWN_HOST, throwable)
    is ConnectException -> {
        // A refused connection while DataSaverUtils.isMeteredAndRestricted() is true is reported
        // as BACKGROUND_RESTRICTED instead of NO_NETWORK.
        if (DataSaverUtils.isMeteredAndRestricted())
            createConnectivityError(ConnectivityErrorType.BACKGROUND_RESTRICTED, throwable)
        else
            createConnectivityError(ConnectivityErrorType.NO_NETWORK, throwable)
    }
    else -> {
        // Every other throwable, including ones unrelated to the network, becomes a connectivity
        // error: BACKGROUND_RESTRICTED under the same data-saver check, otherwise SERVER_ERROR.
        if (DataSaverUtils.isMeteredAndRestricted())
            createConnectivityError(ConnectivityErrorType.BACKGROUND_RESTRICTED, throwable)
        else
            createConnectivityError(ConnectivityErrorType.SERVER_ERROR, throwable)
    }
}
/**
 * A null throwable leaves stackTraceMessage null. Otherwise the whole trace, including causes, is
 * stored as text.
 */
fun createGeneralError(type: GeneralErrorType, throwable: Throwable? = null): AppError =
    AppError.GeneralError(type, throwable?.stackTraceToString())

fun createConnectivityError(type: ConnectivityErrorType, throwable: Throwable? = null): AppError =
    AppError.ConnectivityError(type, throwable?.stackTraceToString())

fun createParsingError(type: ResponseErrorCode, throwable: Throwable? = null): AppError =
    AppError.ParsingError(type, throwable?.stackTraceToString())
