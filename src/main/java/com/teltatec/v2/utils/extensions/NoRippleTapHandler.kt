/*
 * Pointer-input handler that waits for tap gestures and calls onClick on each tap, without any
 * ripple or indication.
 */
package com.teltatec.v2.utils.extensions

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class NoRippleTapHandler(private val onClick: () -> Unit) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { onClick() })
    }
}
