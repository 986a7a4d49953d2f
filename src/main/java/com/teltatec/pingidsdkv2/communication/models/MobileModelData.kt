/*
 * Holds model fields for MetaData: name defaults to Build.MODEL, and id and marketingName default
 * to null.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.os.Build
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class MobileModelData(
    val id: String? = null,
    val name: String? = Build.MODEL,
    val marketingName: String? = null
)
