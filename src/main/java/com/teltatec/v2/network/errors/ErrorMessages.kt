/*
 * Picks the text shown to the user for an AppError from the application's string resources. A
 * missing network connection overrides every case except SdkError. Otherwise each case is mapped
 * on its own: enum codes and server status codes go through private when tables that fall back to
 * generic messages, while CustomError and SdkError return their own message.
 */
package com.teltatec.v2.network.errors

import com.alveria.app.PingIdApplication
import com.teltatec.pingid.R
import com.teltatec.v2.utils.NetworkUtils

// ── Message provider ──────────────────────────────────────────────────────────

/**
 * Returns the user-facing message for any [AppError].
 */
fun messageFor(error: AppError): String {
    // ── No network ────────────────────────────────────────────────────────────
    if (!NetworkUtils.isNetworkConnected()
        && error !is AppError.SdkError
    ) {
        return  PingIdApplication.getInstance().resources.getString(R.string.no_network_connection_please_verify)
    }

    // This when covers every subclass of the sealed AppError, so a new case needs a branch here.
    // ParsingError codes also go through generalMessageId, which compares them with
    // GeneralErrorType codes; any code it does not match gives internal_client_error.
    return when (error) {
        is AppError.GeneralError -> PingIdApplication.getInstance().resources.getString(generalMessageId(error.errorType.code))
        is AppError.ParsingError -> PingIdApplication.getInstance().resources.getString(generalMessageId(error.errorType.code))
        is AppError.ConnectivityError -> PingIdApplication.getInstance().resources.getString(connectivityMessageId(error.errorType.code))
        is AppError.HttpError<*> -> PingIdApplication.getInstance().resources.getString(R.string.server_conn_failed)
        is AppError.ServerError<*> -> serverResponseMessage(error.statusCode, error.responseBody?.toString())
        is AppError.CustomError   -> error.message
        is AppError.SdkError -> error.message
    }
}

// ── General error messages ────────────────────────────────────────────────────

private fun generalMessageId(code: Int) = when (code) {
    // Only these two codes have their own text. For example, 10013 (INVALID_SESSION_ID) falls
    // through to internal_client_error.
    GeneralErrorType.INVALID_ACTIVATION_CODE.code -> R.string.enter_activation_code_incorrect_act_code
    GeneralErrorType.INVALID_QR_CODE.code -> R.string.qr_activation_invalid
    else -> R.string.internal_client_error
}

// ── Connectivity messages ─────────────────────────────────────────────────────

private fun connectivityMessageId(code: Int) = when (code) {
    ConnectivityErrorType.SERVER_ERROR.code -> R.string.server_conn_failed
    else -> R.string.error_server_is_unreachable_title
}

/**
 * Returns -1 as a marker when the status has no dedicated string. A null code matches no branch
 * and also gives -1.
 */
private fun responseCodeMessageId(code: Int?): Int {
    return when (code) {
        ResponseStatus.RESPONSE_ERR_INVALID_ACTIVATION_CODE.code -> R.string.enter_activation_code_incorrect_act_code
        ResponseStatus.RESPONSE_ERR_ACTIVATION_CODE_EXPIRED.code -> R.string.Key_expired
        ResponseStatus.RESPONSE_ERR_USER_ALREADY_ACTIVE.code -> R.string.User_is_already_active
        ResponseStatus.RESPONSE_ERR_INVALID_SECURITY_HEADER.code -> R.string.error_invalid_security_header
        ResponseStatus.RESPONSE_ERR_EXCEED_PASS_RETRY.code -> R.string.verify_password_password_error_exceed_pass_retry
        ResponseStatus.RESPONSE_ERR_WRONG_PASS.code -> R.string.verify_password_password_error
        else -> -1 // no message id found
    }
}

// ── Server error messages ─────────────────────────────────────────────────────

private fun serverResponseMessage(code: Int?, message: String?):String {
    // When no specific string is mapped, RESPONSE_STATUS_FAIL_UNKNOWN reads as "server
    // unreachable" and any other code reads as an internal server error.
    var messageId = responseCodeMessageId(code)
    if (messageId == -1) {
        messageId =
            if(code == ResponseStatus.RESPONSE_STATUS_FAIL_UNKNOWN.code) R.string.error_server_is_unreachable_title else R.string.internal_server_error
    }
    return  PingIdApplication.getInstance().resources.getString(messageId)
}
