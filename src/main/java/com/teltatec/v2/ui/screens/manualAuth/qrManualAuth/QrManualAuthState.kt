/*
 * Screen state for camera permission, camera enabling and restart, and the last captured frame.
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth

import android.graphics.Bitmap

data class QrManualAuthState(
    val isCameraDisabled: Boolean? = null,
    val enableClicked: Boolean = false,
    val shouldStartCamera: Boolean = false,
    val bitmap: Bitmap? = null
)
