package app.accounts

import org.braledex.android.auth.q0_2

/**
 * Matching is exact and case-sensitive; null or unrecognised tags return null.
 */
fun authTypeFromTag(tag: String?): AuthType? {
    return when (tag) {
        "pushauth" -> AuthType.PushAuthType
        "otpauth" -> AuthType.OtpAuthType
        else -> null
    }
}

fun q0_2.authTypeFromRequest(): AuthType? {
    return authTypeFromTag(t())
}
