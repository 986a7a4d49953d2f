/*
 * Holds the optional, required and latest version strings for version-update notices, any of which
 * may be null.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications.model

import androidx.annotation.Keep
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
@Keep
data class PingOneVersionUpdateDto(
    val optional: String? = null,
    val required: String? = null,
    val latest: String? = null
)
