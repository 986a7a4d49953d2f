/*
 * Company name and optional icon, parsed from notification JSON.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications.model

import androidx.annotation.Keep

@Keep
data class PingOneCompanyDto(
    val name: String,
    val icon: String? = null,
)
