/*
 * Holds the authentication screen's display flags and texts as one immutable value. Every field
 * defaults to false, null or an empty string.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

/**
 * Being a data class, each change is made with copy, which keeps every field not named at its
 * current value.
 */
data class AuthenticationState(
    val displayProgressBar: Boolean = false,
    val displayBiometricsLockout: Boolean = false,
    val displayAuthenticatedScreen: Boolean = false,
    val displayFrChallengeScreen: String? = null,
    val displayNumberMatching: Boolean = false,
    val displayEnterNumberMatching: Boolean = false,
    val displayEnterNumMatchText: String = "",
    val displayFirstScreen: Boolean = false,
    val displayCloseKeyboard: Boolean = false,
    val displayBlockedScreen: String? = null,
    val displayTimedOut: String? = null,
    val displayAuthExpired: String? = null,
    val displayPinGranted: Boolean = false,
    val displayUserCanceled: Boolean = false,
    val displayErrorScreen: String? = null,
    val displayFailedScreen: String? = null,
    val displayDeviceChanged: String? = null,
    val displayCanceled: String? = null,
    val displayLocationPermissions: Boolean? = null
)
