/*
 * Defines the closed set of bottom-bar destinations, where each singleton pairs a fixed label with
 * a title string resource and an icon drawable resource; sealing lets a when over NavItem cover
 * all three without an else.
 */
package com.teltatec.v2.ui.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R

@Instrumented
sealed class NavItem(val label: String,
                     val titleRes: Int,
                     val iconRes: Int) {

    /** The item itself, as the bottom bar names it. */
    val instance: NavItem get() = this

    @Instrumented
    data object AuthenticationItem : NavItem(
        label = "Authentication",
        titleRes = R.string.menu_authentication,
        iconRes = R.drawable.authentication_ic
    )

    /**
     * Uses the same drawable and string as BottomBarSingletons.scanIconLambda.
     */
    @Instrumented
    data object ScanItem : NavItem(
        label = "Scan",
        titleRes = R.string.scan,
        iconRes = R.drawable.ic_scan_qr_code_new
    )

    @Instrumented
    data object CredsItem : NavItem(
        label = "Creds",
        titleRes = R.string.menu_creds,
        iconRes = R.drawable.creds_ic
    )

}
