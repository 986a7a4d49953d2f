package com.teltatec.v2.network

/**
 * The status of a push notifications response.
 * @property dataCenterNumber The data center number.
 * @property statusCode The status code of the response.
 * @property errorMsg The error message of the response.
 */
data class PushNotificationsResponseStatus(
    var dataCenterNumber: Int = -1,
    var statusCode: Int?,
    var errorMsg: String?
)
