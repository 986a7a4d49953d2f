/*
 * Carries only the application model, giving payload metadata one nested application object.
 */
package com.teltatec.pingidsdkv2.communication.models

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class MobilePayloadMetaData(
    val application: MobilePayloadApplicationModel
)
