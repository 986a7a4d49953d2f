/*
 * Exposes one ClickDebouncerViewModel to composables, either through a CompositionLocal that an
 * ancestor must provide or through a helper that fetches it from the current ViewModelStoreOwner.
 */
package com.teltatec.v2.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.lifecycle.viewmodel.compose.viewModel
import com.teltatec.v2.utils.ClickDebouncerViewModel

/**
 * The default factory throws, so reading this local without a CompositionLocalProvider above it
 * fails at composition time.
 */
val LocalClickDebouncerViewModel = compositionLocalOf<ClickDebouncerViewModel> {
    error("No ClickDebouncerViewModel provided. Ensure it's provided via CompositionLocalProvider in a higher Composable.")
}

/**
 * Returns the ClickDebouncerViewModel scoped to the current ViewModelStoreOwner
 * within Composable functions.
 */
@Composable
fun rememberClickDebouncerViewModel(): ClickDebouncerViewModel {
    // viewModel() creates the instance on its first call and returns the same instance to later
    // calls under the same owner.
    return viewModel()
}
