/*
 * Drives navigation inside settings: NavDisplay renders the caller-owned back stack, asking
 * createNavEntry to build an entry for each key, with no transition spec either way. Each entry is
 * wrapped by saveable-state and ViewModel-store decorators. The clock sync screen closes itself by
 * popping the stack.
 */
package com.teltatec.v2.ui.screens.settingsScreen.navigation

import androidx.compose.animation.ContentTransform
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import com.teltatec.v2.ui.navigation.NavDisplay
import com.teltatec.v2.ui.navigation.getNoTransition
import ui.clocksync.SyncYourClockScreen
import com.teltatec.v2.ui.screens.settingsScreen.SettingsViewModel
import com.teltatec.v2.ui.screens.settingsScreen.screens.SettingsScreen

@Composable
fun SettingsNavigationRoot(
    modifier: Modifier = Modifier,
    backStack: NavBackStack<NavKey>,
    settingsViewModel: SettingsViewModel,
) {
    // Remembered decorators keep each entry's saved UI state and scoped ViewModels across
    // recomposition while its key remains on the stack.
    val decorators =
        listOf(
            rememberSaveableStateHolderNavEntryDecorator<NavKey>(),
            rememberViewModelStoreNavEntryDecorator<NavKey>(),
        )

    // The remembered entry provider is rebuilt only when the back stack or view model instance
    // changes.
    NavDisplay(
        backStack = backStack,
        modifier = modifier,
        entryDecorators = decorators,
        transitionSpec = { enterTransition() },
        popTransitionSpec = { exitTransition() },
        entryProvider =
            remember(backStack, settingsViewModel) {
                { key -> createNavEntry(settingsViewModel, backStack, key) }
            },
    )
}

private fun enterTransition(): ContentTransform = getNoTransition()

private fun exitTransition(): ContentTransform = getNoTransition()

/**
 * Any key other than Settings or SyncClock throws IllegalStateException, so every new route must
 * be mapped here.
 */
private fun createNavEntry(settingsViewModel: SettingsViewModel, backStack: NavBackStack<NavKey>, key: NavKey): NavEntry<NavKey> =
    when (key) {
        is SettingsRoute.Settings -> {
            NavEntry(key) {
                SettingsScreen(settingsViewModel = settingsViewModel)
            }
        }

        is SettingsRoute.SyncClock -> {
            NavEntry(key) {
                SyncYourClockScreen(origin = key.origin) {
                    // Removes only the top key, returning to whatever screen lies below.
                    backStack.removeLast()
                }
            }
        }

        else -> {
            error("Unknown NavKey: $key")
        }
    }
