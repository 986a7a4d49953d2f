/*
 * Serializable navigation keys for the wallet: home and expired screens, plus a details screen
 * keyed by a string id.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed interface WalletRoute : NavKey {
    @Serializable
    data object Home : WalletRoute

    @Serializable
    data class Details(val id: String) : WalletRoute

    @Serializable
    data object Expired : WalletRoute
}
