/*
 * Holds the passcode text to show; it starts as a six-dash placeholder until setOtp sets a value.
 */
package com.teltatec.v2.ui.screens.homeOtp

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class OtpValueState(var newOtpToPresent: String = "- - - - - -",){
    override fun toString(): String {
        return "OtpValueState(newOtpToPresent=$newOtpToPresent)"

    }
}
