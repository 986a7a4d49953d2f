/*
 * Pairs an optional forced PIN-code type with a required PIN length.
 */
package app.pincode

data class PinCodePolicy(
    val forcePinCodeType: String?,
    val pinCodeLength: Int
)
