/*
 * Holds the share screen's loading flag, full-screen message, device state and finish flag.
 */
package com.teltatec.v2.wallet.walletscreens.share

import com.teltatec.v2.utils.DeviceState

data class ShareCredsViewState(
    val load: Boolean = false,
    val fullScreenMessageType: ShareMessage? = null,
    val deviceState: DeviceState? = null,
    val finishShare: Boolean = false,
)
