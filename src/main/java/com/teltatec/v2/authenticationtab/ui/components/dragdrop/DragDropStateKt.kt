/*
 * Remembers a DragDropState per LazyListState and scrolls the list by every amount it sends.
 */
package com.teltatec.v2.authenticationtab.ui.components.dragdrop

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

@Composable
fun rememberDragDropState(
    lazyListState: LazyListState,
    onMove: (Int, Int) -> Unit,
    onDragStart: () -> Unit
): DragDropState {
    // Keyed only on lazyListState, so later onMove or onDragStart lambdas do not reach the kept
    // instance.
    val state = remember(lazyListState) {
        DragDropState(
            lazyListState, onMove, onDragStart
        )
    }
    LaunchedEffect(state) {
        // Runs until the effect leaves composition or state changes.
        while (true) {
            val diff = state.autoScrollChannel.receive()
            lazyListState.scrollBy(diff)
        }
    }
    return state
}
