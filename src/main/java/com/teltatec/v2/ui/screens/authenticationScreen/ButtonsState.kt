/*
 * Button progress state; numberInProcess stays null unless a number is set.
 */
package com.teltatec.v2.ui.screens.authenticationScreen

data class ButtonsState(
    val approveInProgress: Boolean = false,
    val numberInProcess: Int? = null
)
