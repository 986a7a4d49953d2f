/*
 * Holds a composable lambda that renders the change-device screen content when invoked.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen

import androidx.compose.runtime.Composable

object ChangeDeviceComposables {

    val composableLambda = @Composable {
        ChangeDeviceContentLambda.ChangeDeviceContent()
    }
}
