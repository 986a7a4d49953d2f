/*
 * Shows the clock-sync Compose screen inside a fragment, choosing its origin variant from an
 * integer argument and popping the navigation back stack when the screen's second button is
 * clicked.
 */
package com.teltatec.v2.ui.screens.clockSync

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.NavHostFragment
import ui.clocksync.ClockSyncOrigin
import ui.clocksync.SyncYourClockScreen
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R
import com.teltatec.v2.ui.BaseFragment

@Instrumented
class SyncYourClockFragment : BaseFragment() {

    @Composable
    override fun ComposeContent() {
        val originIndex = arguments?.getInt("sync_clock_origin") ?: 0
        // An index outside the enum's range falls back to MAIN, and a missing argument reads as 0,
        // which is the first entry.
        val origin = ClockSyncOrigin.entries.getOrElse(originIndex) { ClockSyncOrigin.MAIN }

        SyncYourClockScreen(
            origin = origin,
            onClickSecondBtn = {
                navigateBack()
            }
        )
    }

    fun navigateBack() {
        val navHostFragment = activity?.supportFragmentManager
            ?.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHostFragment.navController.popBackStack()
    }
}
