/*
 * Tracks one vertical drag over a lazy list. onDragStart picks the visible item under the pointer,
 * and onDrag adds pointer movement and swaps the dragged item with any item its midpoint crosses,
 * reporting each swap through onMove. When no such item exists, onDrag sends the overshoot past
 * the viewport into autoScrollChannel. reset clears all drag state.
 */
package com.teltatec.v2.authenticationtab.ui.components.dragdrop

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.channels.Channel

class DragDropState(
    private val listState: LazyListState,
    private val onMove: (Int, Int) -> Unit,
    private val onDragStartCallback: () -> Unit
) {
    /**
     * Layout snapshot taken at start or at the last swap; its offset is the base that
     * draggedOffset is added to.
     */
    private var draggedItem: LazyListItemInfo? = null
    var draggedItemIndex by mutableStateOf<Int?>(null)

    /**
     * Pointer travel since that snapshot, not since the drag began.
     */
    var draggedOffset by mutableFloatStateOf(0f)
    val autoScrollChannel = Channel<Float>()

    fun onDrag(offset: Offset) {
        // Added before the null checks, so it grows even when onDragStart found no item.
        draggedOffset += offset.y

        val currentIndex = draggedItemIndex ?: return
        val draggingItem = draggedItem ?: return

        val startOffset = draggingItem.offset + draggedOffset
        val endOffset = draggingItem.offset + draggingItem.size + draggedOffset
        val middleOffset = startOffset + (endOffset - startOffset) / 2

        val targetItem = listState.layoutInfo.visibleItemsInfo
            .firstOrNull { item ->
                middleOffset.toInt() in item.offset..(item.offset + item.size) &&
                        draggingItem.index != item.index
            }

        if (targetItem != null) {
            val targetIndex = targetItem.index
            onMove(currentIndex, targetIndex)
            draggedItemIndex = targetIndex
            // Rebases onto the target: with the item at 100, the target at 160 and an offset of
            // 70, the offset becomes 10, so the position 170 is kept.
            draggedOffset += draggingItem.offset - targetItem.offset
            draggedItem = targetItem
        } else {
            // autoscroll, if we can't find any item under the drag
            val dif = startOffset - listState.layoutInfo.viewportStartOffset
            val dif2 = endOffset - listState.layoutInfo.viewportEndOffset
            // Negative when the top rises above the viewport start, positive when the bottom
            // passes its end.
            val scroll = when {
                dif < 0 -> dif.coerceAtMost(0f)
                dif2 > 0 -> dif2.coerceAtLeast(0f)
                else -> 0f
            }
            if (scroll != 0f) {
                // trySend does not suspend, and this rendezvous channel drops the value unless the
                // collector is waiting.
                autoScrollChannel.trySend(scroll)
            }
        }
    }

    fun reset() {
        draggedItem = null
        draggedItemIndex = null
        draggedOffset = 0f
    }

    /**
     * The callback runs even if no item lies under the pointer.
     */
    fun onDragStart(offset: Offset) {
        onDragStartCallback.invoke()
        val offsetY = offset.y.toInt()
        val item = listState.layoutInfo.visibleItemsInfo.firstOrNull { itemInfo ->
            offsetY >= itemInfo.offset && offsetY <= (itemInfo.offset + itemInfo.size)
        }
        if (item != null) {
            draggedItem = item
            draggedItemIndex = item.index
        }
    }
}
