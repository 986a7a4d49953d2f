/*
 * Shows the manual-authentication flow by drawing whichever route key is on top of the given back
 * stack. ManualAuthNavHost wraps each entry in decorators and gives NavDisplay a provider that
 * turns each key into its screen through createEntry. Every screen except Otp shares the one
 * ManualAuthViewModel passed in, and only Landing gets onBackClick.
 */
package com.teltatec.v2.ui.screens.manualAuth.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import com.teltatec.v2.ui.navigation.NavDisplay
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModel
import com.teltatec.v2.ui.screens.manualAuth.enterKey.ManualAuthEnterKeyScreen
import com.teltatec.v2.ui.screens.manualAuth.first.ManualAuthFirstScreen
import com.teltatec.v2.ui.screens.manualAuth.otp.ManualAuthScreen
import com.teltatec.v2.ui.screens.manualAuth.qrManualAuth.QrManualAuthScreen
import com.teltatec.v2.ui.screens.manualAuth.selectOrganization.SelectOrganizationScreen

@Composable
fun ManualAuthNavHost(
    modifier: Modifier = Modifier,
    backStack: NavBackStack<NavKey>,
    viewModel: ManualAuthViewModel,
    onBackClick: () -> Unit,
) {
    // The saveable-state decorator keeps each entry's rememberSaveable state, and the
    // view-model-store decorator scopes view models made inside an entry to that entry.
    val entryDecorators = listOf(
        rememberSaveableStateHolderNavEntryDecorator<NavKey>(),
        rememberViewModelStoreNavEntryDecorator<NavKey>()
    )
    NavDisplay(
        backStack = backStack,
        entryDecorators = entryDecorators,
        entryProvider = { key ->
            createEntry(viewModel, onBackClick, key)
        },
        modifier = modifier,
    )
}

/**
 * Maps each route key to a NavEntry keyed by that key. A key not listed here throws
 * IllegalStateException through error(), so each new route needs a branch.
 */
private fun createEntry(
    viewModel: ManualAuthViewModel,
    onBackClick: () -> Unit,
    key: NavKey
): NavEntry<NavKey> = when (key) {
    is ManualAuthNavigationRoutes.Otp -> NavEntry(key) {
        // Otp takes its values from the key, not from the shared view model.
        ManualAuthScreen(biometricsRequested = key.isBiometricsRequired, otp = key.otp)
    }
    is ManualAuthNavigationRoutes.ManualAuthNavigator -> NavEntry(key) {
        // The ManualAuthNavigator key opens organization selection.
        SelectOrganizationScreen(
            manualAuthViewModel = viewModel,
        )
    }
    is ManualAuthNavigationRoutes.EnterKey -> NavEntry(key) {
        ManualAuthEnterKeyScreen(viewModel)
    }
    is ManualAuthNavigationRoutes.QrScan -> NavEntry(key) {
        QrManualAuthScreen(viewModel)
    }
    is ManualAuthNavigationRoutes.Landing -> NavEntry(key) {
        ManualAuthFirstScreen(
            manualAuthViewModel = viewModel,
            onBackClick = onBackClick
        )
    }
    else -> error("Unknown NavKey: $key")
}
