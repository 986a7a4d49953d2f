/*
 * Immutable screen state pairing an optional Claim with flags for back navigation, dialog, toast
 * (typed by OtpResult) and progress bar.
 */
package com.teltatec.v2.wallet.walletscreens.details

import com.teltatec.did.sdk.types.Claim
import com.teltatec.v2.ui.screens.homeOtp.OtpResult

/**
 * Defaults give an empty state: no claim, null toastType and every flag false.
 */
data class DetailsViewState(
    val claim: Claim? = null,
    val navigateBack: Boolean = false,
    val showDialog: Boolean = false,
    val displayToast: Boolean = false,
    val toastType: OtpResult? = null,
    val progressBarVisible: Boolean = false,
)
