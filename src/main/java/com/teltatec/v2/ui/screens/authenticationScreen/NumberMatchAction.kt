package com.teltatec.v2.ui.screens.authenticationScreen

/**
 * The two buttons under the plain-approve screen.
 */
sealed class NumberMatchAction {
    data object Allow : NumberMatchAction()
    data object Deny : NumberMatchAction()
}
