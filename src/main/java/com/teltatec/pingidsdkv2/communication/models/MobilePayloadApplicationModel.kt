/*
 * Wraps a single bundle identifier, nested as the application inside MobilePayloadMetaData.
 */
package com.teltatec.pingidsdkv2.communication.models

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class MobilePayloadApplicationModel(
    val bundleId: String
)
