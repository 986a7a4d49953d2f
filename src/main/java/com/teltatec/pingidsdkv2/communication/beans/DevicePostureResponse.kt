/*
 * Holds the posture expiry time, which is 0 when not given.
 */
package com.teltatec.pingidsdkv2.communication.beans

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class DevicePostureResponse(val postureExpirationTime:Long = 0)
