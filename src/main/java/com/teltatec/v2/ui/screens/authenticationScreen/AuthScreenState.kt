/*
 * A closed set of outcomes the authentication screen can end in, each a singleton whose toString
 * gives a fixed label.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

/**
 * Because the class is sealed, a when over AuthScreenState can cover every case without an else
 * branch. The labels mix upper case ("AUTHENTICATED", "BLOCKED") and mixed case ("Canceled",
 * "Denied"), so any string comparison must match each label exactly.
 */
sealed class AuthScreenState {
    data object Authenticated : AuthScreenState() {
        override fun toString(): String = "AUTHENTICATED"
    }

    data object Blocked : AuthScreenState() {
        override fun toString(): String = "BLOCKED"
    }

    data object Canceled : AuthScreenState() {
        override fun toString(): String = "Canceled"
    }

    data object DeviceChanged : AuthScreenState() {
        override fun toString(): String = "DeviceChanged"
    }

    data object Error : AuthScreenState() {
        override fun toString(): String = "ERROR"
    }

    data object Timeout : AuthScreenState() {
        override fun toString(): String = "TIMEOUT"
    }

    data object BiometricsLockout : AuthScreenState() {
        override fun toString(): String = "BIOMETRICS_LOCKOUT"
    }

    data object Denied : AuthScreenState() {
        override fun toString(): String = "Denied"
    }

    data object Expired : AuthScreenState() {
        override fun toString(): String = "Expired"
    }
}
