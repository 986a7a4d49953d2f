/*
 * Alert title, body and category; any field absent from the JSON stays null.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications.model

import androidx.annotation.Keep

@Keep
data class PingOneAlertDto(
    val title: String? = null,
    val body: String? = null,
    val category: String? = null,
)
