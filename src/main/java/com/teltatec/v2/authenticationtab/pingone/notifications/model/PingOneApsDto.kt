/*
 * Wraps the alert object, which stays null when the payload has none.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications.model

import androidx.annotation.Keep

@Keep
data class PingOneApsDto(
    val alert: PingOneAlertDto? = null,
)
