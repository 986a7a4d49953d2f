/*
 * Holds the target screen number and optional item id for a wallet navigation request.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome.navigation

data class CredsDetailsNavigationParams(
    val screen: Int,
    val id: String?,
)
