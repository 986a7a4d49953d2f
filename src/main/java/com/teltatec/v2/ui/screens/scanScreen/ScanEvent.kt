package com.teltatec.v2.ui.screens.scanScreen

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.teltatec.v2.data.OnBoardingState
import com.teltatec.v2.helpers.PermissionEvent

@Keep
sealed class ScanEvent {
    /**
     * Camera Image was captured
     */
    data class BarcodeImageCaptured(

        /**
         * Captured image
         */
        val cameraImage: Bitmap?
    ) : ScanEvent()

    /**
     * Clears pending navigation and progress state
     */
    object Reset : ScanEvent()

    /**
     * Onboarding state was changed
     */
    data class OnBoardingEvent(

        /**
         * Current onboarding state
         */
        val onBoardingState: OnBoardingState
    ) : ScanEvent()

    /**
     * Stops the barcode scanner
     */
    object Clear  : ScanEvent()

    /**
     * Permissions status was changed
     */
    data class OnPermissionsEvent(

        /**
         * Event type: Granted / RequestLaunch / Denied / DeniedPermanently
         */
        val permissionsEvent: PermissionEvent
    ) : ScanEvent()

    /**
     * Camera screen stated
     */
    object Start : ScanEvent()

    /**
     * User clicked to enter code manually
     */
    object Refresh : ScanEvent()
}
