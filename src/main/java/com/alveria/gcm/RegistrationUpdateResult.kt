package com.alveria.gcm

/**
 * Immutable value object capturing the outcome of a registration update call.
 *
 * @param successful indicates whether the registration request completed successfully
 * @param responseStatus status returned for the request
 * @param errorDescription description of the error when the request fails
 */
data class RegistrationUpdateResult(
    val successful: Boolean,
    val responseStatus: Int,
    val errorDescription: String?
)
