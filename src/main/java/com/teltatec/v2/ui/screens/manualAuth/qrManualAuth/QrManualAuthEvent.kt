/*
 * Screen events sent to the view model's onEvent. Each becomes a state change, except the enter
 * key, which runs the callback it carries.
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth

import android.graphics.Bitmap
import com.teltatec.v2.helpers.PermissionEvent

sealed class QrManualAuthEvent {
    object ClearBarcodeImage : QrManualAuthEvent()
    data class BarcodeImageCaptured(val cameraImage: Bitmap?) : QrManualAuthEvent()

    data class OnPermissionsEvent(val permissionsEvent: PermissionEvent) : QrManualAuthEvent()

    data class UserClickedOnEnterKey(val onEnterKey:() -> Unit) : QrManualAuthEvent()
    object StartCamera : QrManualAuthEvent()
}
