/*
 * Holds immutable flags for the OTP home screen: refreshUi defaults to true and the other three
 * default to false.
 */
package com.teltatec.v2.ui.screens.homeOtp

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class HomeOtpState(

    val isDropdownMenuOpen: Boolean = false,
    val isEmptyState: Boolean = false,
    val refreshUi: Boolean = true,
    val displayWrongDeviceError: Boolean = false,
) {
    /**
     * Lists all four fields in the order they are declared.
     */
    override fun toString(): String {
        return "HomeOtpState(isDropdownMenuOpen=$isDropdownMenuOpen, isEmptyState=$isEmptyState, refreshUi=$refreshUi, " +
                "displayWrongDeviceError=$displayWrongDeviceError)"
    }

}
