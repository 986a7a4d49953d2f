package com.teltatec.v2.ui.screens.authenticationScreen

/**
 * The final status messages the authentication screen can show; closing any of them closes the
 * screen.
 */
enum class AuthenticationStateType {
    BLOCKED,
    TIMED_OUT,
    EXPIRED,
    ERROR,
    FAILED,
    DEVICE_CHANGED,
    CANCELED,
    AUTHENTICATED
}
