/*
 * Two user choices on the authentication screen, Deny and Approve, as singleton events whose
 * toString gives a fixed log label.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

sealed class AuthenticationEvent {
    data object DenyClicked: AuthenticationEvent() {
        override fun toString(): String {
            return "UserClickedDeny"
        }
    }

    data object ApproveClicked: AuthenticationEvent() {
        override fun toString(): String {
            return "UserClickedApprove"
        }
    }
}
