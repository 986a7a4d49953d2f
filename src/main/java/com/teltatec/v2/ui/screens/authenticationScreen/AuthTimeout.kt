package com.teltatec.v2.ui.screens.authenticationScreen

/**
 * Fields are var, so equals and hashCode change after mutation.
 */
data class AuthTimeout(var remaining: Int = 0,
                       var critical: Int = 0,
                       var max: Int = 0) {

    override fun toString(): String =
        "AuthTimeout(remaining=$remaining, critical=$critical, max=$max)"
}
