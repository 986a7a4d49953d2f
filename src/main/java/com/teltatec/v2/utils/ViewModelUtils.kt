package com.teltatec.v2.utils

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel

/**
 * Hilt ViewModel provider.
 * Creates (or retrieves an existing) ViewModel of type VM scoped to the current ComponentActivity,
 * or returns null if there is no such activity.
 */
@Composable
inline fun <reified VM : ViewModel> viewModel(): VM? {
    // Scoped to the activity, so every composable in that activity shares one instance. It returns
    // null when there is no activity or it is not a ComponentActivity.
    val activity = LocalActivity.current as? ComponentActivity ?: return null
    return hiltViewModel<VM>(activity)
}
