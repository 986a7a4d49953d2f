/*
 * Manual authentication data: a list of info entries plus a hash, both optional.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications.model

import androidx.annotation.Keep

@Keep
data class PingOneManualAuthDataDto(
    val information: List<PingOneManualAuthInfoDto>? = null,
    val hash: String? = null,
)
