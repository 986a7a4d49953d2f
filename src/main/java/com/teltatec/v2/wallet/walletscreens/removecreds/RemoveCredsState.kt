/*
 * Holds the immutable UI state of the remove-credentials screen. Flags default to false and
 * toastType to null, and the fragment shows a toast only when both displayToast and toastType are
 * set.
 */
package com.teltatec.v2.wallet.walletscreens.removecreds

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.ui.screens.homeOtp.OtpResult

@Instrumented
data class RemoveCredsState(
    val displayDialog: Boolean = false,
    val displayToast: Boolean = false,
    val progressBarVisible: Boolean = false,
    val toastType: OtpResult? = null,
    val walletInitialized: Boolean = false,
    val initWallet: Boolean = false,
    val navigateBack: Boolean = false
)
