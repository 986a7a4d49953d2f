/*
 * Lists the two user actions the OTP screen sends to its view model.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp

sealed class ManualAuthOtpEvent {
    data object UserClickedOnDone : ManualAuthOtpEvent()
    data object UserClickedOnCopyOtpToClipBoard : ManualAuthOtpEvent()
}
