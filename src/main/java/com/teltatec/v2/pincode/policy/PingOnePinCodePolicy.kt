/*
 * Holds the PIN policy settings, which default to a disabled security level and a length of zero.
 */
package com.teltatec.v2.pincode.policy

import androidx.annotation.Keep
import com.teltatec.v2.pincode.PinCodeSecurityLevel

@Keep
data class PingOnePinCodePolicy(
    val mobileForcePinCode: PinCodeSecurityLevel = PinCodeSecurityLevel.DISABLED,
    val mobilePinCodeLength: Int = 0
)
