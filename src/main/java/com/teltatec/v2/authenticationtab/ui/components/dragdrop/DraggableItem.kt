/*
 * Wraps a list item so the item being dragged draws above its siblings and shifts vertically, and
 * adds a modifier that sends long-press drag gestures into a shared DragDropState. That state is
 * read for which index is dragged and by how much. Drag start, each movement, and end or cancel
 * call onDragStart, onDrag and reset.
 */
package com.teltatec.v2.authenticationtab.ui.components.dragdrop

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

@Composable
fun DraggableItem(
    dragDropState: DragDropState,
    index: Int,
    content: @Composable (isDragging: Boolean) -> Unit,
) {
    // Only the item whose index matches gets the lifted modifier; all others keep a plain
    // Modifier.
    val isDragging = dragDropState.draggedItemIndex == index

    // Apply graphicsLayer with higher zIndex for dragged item to ensure it renders on top of other cards
    val modifier = if (isDragging) {
        Modifier
            .zIndex(1f)
            .graphicsLayer { translationY = dragDropState.draggedOffset }
    } else {
        Modifier
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) { content(isDragging) }
}

fun Modifier.dragDropPointerInput(dragDropState: DragDropState): Modifier {
    // Keyed on dragDropState, so passing a different state instance restarts the gesture detector.
    return this.pointerInput(dragDropState) {
        // Each drag change is consumed before onDrag, so other pointer handlers don't also act on
        // the same movement.
        detectDragGesturesAfterLongPress(
            onDragStart = { offset -> dragDropState.onDragStart(offset) },
            onDragEnd = { dragDropState.reset() },
            onDragCancel = { dragDropState.reset() },
            onDrag = { change, offset ->
                change.consume()
                dragDropState.onDrag(offset)
            }
        )
    }
}
