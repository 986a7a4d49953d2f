/*
 * Holds pin settings that the config handler raises in place to the strictest policy.
 */
package com.teltatec.v2.pincode

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * The defaults require no pin: DISABLED force type and both lengths zero.
 */
@Instrumented
data class PinCodeConfigModel(
    var mobileForcePinCode: PinCodeSecurityLevel = PinCodeSecurityLevel.DISABLED,
    var mobilePinCodeLength: Int = 0,
    var currentPinCodeLength: Int = 0,
)
