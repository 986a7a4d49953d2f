/*
 * Error text and a toast flag that default to an empty message with no toast.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen

data class ErrorState(
    val errorMessage: String = "",
    val displayToast: Boolean = false
)
