/*
 * Gathers the state of the credentials home screen into one immutable value; every property has a
 * default, so a no-argument instance is a valid starting state.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome

import com.teltatec.v2.ui.components.swipeablecard.SwipeItemData
import com.teltatec.v2.ui.screens.homeOtp.OtpResult
import com.teltatec.v2.utils.DeviceState

/**
 * Of the Boolean flags, only isUnpaired defaults to true; every nullable field starts as null.
 */
data class CredsHomeViewState(
    val isLoading: Boolean            = false,
    val credentials: List<SwipeItemData> = emptyList(),
    val revokedCredentials: List<SwipeItemData> = emptyList(),
    val nonRevokedCredentials: List<SwipeItemData> = emptyList(),
    val deleteCred: SwipeItemData?       = null,
    val isEmptyState: Boolean            = false,
    val currentRevealedCardId: String? = null,
    val displayProgressBar: Boolean = false,
    val shareMode: Boolean = false,
    val isUnpaired: Boolean = true,
    val displayToast: Boolean = false,
    val toastType: OtpResult? = null,
    val deviceState: DeviceState? = null
    )
