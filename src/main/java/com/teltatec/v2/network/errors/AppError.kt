package com.teltatec.v2.network.errors

import com.teltatec.v2.network.response.beans.BaseResponse

// ── Type-safe AppError hierarchy ──────────────────────────────────────────────

/**
 * Errors reported by the network layer.
 */
sealed class AppError {

    /**
     * An HTTP error with its status code and parsed response.
     *
     * @param statusCode HTTP status code.
     * @param response   Typed response object containing parsed error details.
     */
    data class HttpError<T : BaseResponse>(
        val statusCode: Int,
        val responseBody: T
    ) : AppError() {
        /**
         * The output depends on the response type's own toString.
         */
        override fun toString(): String = "Http(code=$statusCode, response=$responseBody)"
    }

    /**
     * The server responded with a protocol error code.
     *
     * @param requestType  Name of the request.
     * @param statusCode   Response code.
     * @param responseBody Typed response object containing parsed error details.
     */
    data class ServerError<T : BaseResponse>(
        val requestType: String,
        val statusCode: Int,
        val responseBody: T?
    ) : AppError() {
        /**
         * The tag is ServerResponse, not ServerError, so log searches need that prefix.
         */
        override fun toString(): String =
            "ServerResponse(requestType=$requestType, code=$statusCode, response=$responseBody)"
    }

    /**
     * A general error identified from a [GeneralErrorType] enum value.
     *
     * @param errorType Typed enum value using [GeneralErrorType] values.
     */
    data class GeneralError(
        val errorType: GeneralErrorType,
        val stackTraceMessage: String? = null
    ) : AppError() {
        /**
         * This includes the full stack trace text when present, so the string can run to many
         * lines.
         */
        override fun toString(): String = "General(errorType=$errorType, stackTrace=$stackTraceMessage)"
    }

    /**
     * A connectivity-related error identified from a [ConnectivityErrorType]
     * enum value.
     *
     * @param errorType Typed enum value using [ConnectivityErrorType] values.
     */
    data class ConnectivityError(
        val errorType: ConnectivityErrorType,
        val stackTraceMessage: String? = null
    ) : AppError() {
        override fun toString(): String = "Connectivity(errorType=$errorType, stackTrace=$stackTraceMessage)"
    }

    /**
     * A response parsing error identified from a [ResponseErrorCode]
     * enum value.
     *
     * @param errorType Typed enum value using [ResponseErrorCode] values.
     */
    data class ParsingError(
        val errorType: ResponseErrorCode,
        val stackTraceMessage: String? = null
    ) : AppError() {
        override fun toString(): String = "Parsing(errorType=$errorType, stackTrace=$stackTraceMessage)"
    }

    /**
     * A custom error message.
     *
     * @param message The custom message string.
     */
    data class CustomError(val message: String) : AppError() {
        override fun toString(): String = "Custom(message=$message)"
    }

    /**
     * Unlike every other case, messageFor shows this message even with no network; errorCode
     * defaults to null.
     */
    data class SdkError(val message: String, val errorCode: Int? = null) : AppError() {
        /**
         * The tag is SdkOriginated rather than the class name.
         */
        override fun toString(): String = "SdkOriginated(message=$message, code=$errorCode)"
    }

}
