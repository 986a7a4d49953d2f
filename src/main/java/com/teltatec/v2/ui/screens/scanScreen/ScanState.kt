/*
 * Immutable snapshot of scan screen UI state: navigation targets, camera, button and progress
 * flags, error and toast state, a captured bitmap and a failed-screen value.
 */
package com.teltatec.v2.ui.screens.scanScreen

import android.graphics.Bitmap

data class ScanState (
    val navigateTo : Int? = null,
    val navigateToHome : Boolean = false,
    val isCameraDisabled : Boolean? = null,
    val enableClicked : Boolean = false,
    val isBtnVisible : Boolean = true,
    val isProgressBarActive : Boolean = false,
    val errorMessage  : String = "",
    val displayToast : Boolean = false,
    val shouldStartCamera : Boolean = false,
    val bitmap : Bitmap? = null,
    val displayFailedScreen : String? = null
)
