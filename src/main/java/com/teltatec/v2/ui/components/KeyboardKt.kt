/*
 * Tracks soft-keyboard visibility as Compose state: a global-layout listener on the current view
 * re-reads the root window insets after each layout and stores whether the IME is visible, and
 * KeyboardListenerDisposer removes that listener when the effect ends.
 */
package com.teltatec.v2.ui.components

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

@Composable
fun rememberKeyboardVisibilityState(): State<Boolean> {
    // Starts false, so no keyboard is reported until the first layout callback runs.
    val isKeyboardVisible = remember { mutableStateOf(false) }
    val view = LocalView.current

    DisposableEffect(view) {
        registerKeyboardListener(view, isKeyboardVisible, this)
    }

    return isKeyboardVisible
}

private fun registerKeyboardListener(
    view: View,
    state: MutableState<Boolean>,
    disposableEffectScope: DisposableEffectScope
) = KeyboardListenerDisposer(
    view,
    ViewTreeObserver.OnGlobalLayoutListener { updateKeyboardVisibility(view, state) }.also { listener ->
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
)

private fun updateKeyboardVisibility(
    view: View,
    state: MutableState<Boolean>
) {
    // When the insets are unavailable, such as before the view is attached, the elvis falls back
    // to false.
    state.value = ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
}
