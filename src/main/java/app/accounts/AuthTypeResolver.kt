/*
 * Turns a text tag, or the tag that t() returns for a q0_2, into an AuthType.
 */
package app.accounts

import org.braledex.android.auth.q0_2

/**
 * Matching is exact and case-sensitive; null or any other string gives null.
 */
fun authTypeFromTag(tag: String?): AuthType? {
    return when (tag) {
        "pushauth" -> AuthType.PushAuthType
        "otpauth" -> AuthType.OtpAuthType
        else -> null
    }
}

fun toAuthType(mechanism: q0_2): AuthType? {
    return authTypeFromTag(mechanism.t())
}
