/*
 * Serializable back stack keys for settings: the main screen, plus clock sync carrying the origin
 * that opened it.
 */
package com.teltatec.v2.ui.screens.settingsScreen.navigation

import androidx.navigation3.runtime.NavKey
import ui.clocksync.ClockSyncOrigin
import kotlinx.serialization.Serializable

@Serializable
sealed interface SettingsRoute : NavKey {
    @Serializable
    data object Settings : SettingsRoute

    @Serializable
    data class SyncClock(val origin: ClockSyncOrigin) : SettingsRoute
}
