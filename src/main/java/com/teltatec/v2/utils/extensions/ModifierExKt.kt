/*
 * Extensions that wrap Compose click handling and a few small modifier helpers. The two
 * global-debounce variants read the debouncer from LocalClickDebouncer, wrap each supplied
 * callback so it goes through processClick2 instead of being called directly, and then delegate to
 * clickable or combinedClickable. The other helpers drop the indication, apply height or clearing
 * semantics only when a value or flag allows it, or detect taps through NoRippleTapHandler. The
 * composed variants use remember and a CompositionLocal, so they are resolved during composition.
 */
package com.teltatec.v2.utils.extensions

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import com.teltatec.v2.ui.theme.LocalClickDebouncer

fun Modifier.clickableWithGlobalDebounce(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    indication: Indication? = null,
    interactionSource: MutableInteractionSource? = null,
    onClick: () -> Unit,
): Modifier = composed {
    val debouncer = LocalClickDebouncer.current
    // A caller-supplied source is used as is; otherwise one is remembered, so press state survives
    // recomposition.
    val source = interactionSource ?: remember { MutableInteractionSource() }

    // Keyed on debouncer and onClick, so the wrapper is rebuilt only when either changes; passing
    // a new lambda instance on each recomposition rebuilds it every time.
    val debouncedClick = remember(debouncer, onClick) {
        {
            debouncer.processClick2(onClick)
        }
    }

    Modifier.clickable(
        interactionSource = source,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = debouncedClick
    )
}
/**
 * Applies conditional semantics modifier
 */
fun Modifier.conditionalClearAndSetSemantics(
    condition: Boolean,
    properties: SemanticsPropertyReceiver.() -> Unit
): Modifier = if (condition) {
    this.clearAndSetSemantics(properties)
} else {
    // When condition is false, the chain is returned untouched, so descendants keep their own
    // semantics.
    this
}

fun Modifier.combinedClickableWithGlobalDebounce(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    onLongClickLabel: String? = null,
    role: Role? = null,
    indication: Indication? = null,
    interactionSource: MutableInteractionSource? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onClick: () -> Unit
): Modifier = composed {
    val debouncer = LocalClickDebouncer.current
    val source = interactionSource ?: remember { MutableInteractionSource() }

    // A null onLongClick stays null, so combinedClickable gets no long-click handler instead of a
    // no-op wrapper; double click is handled the same way.
    val debouncedLongClick = onLongClick?.let { longClickCallback ->
        remember(debouncer, longClickCallback) {
            { debouncer.processClick2(longClickCallback) }
        }
    }

    val debouncedDoubleClick = onDoubleClick?.let { doubleClickCallback ->
        remember(debouncer, doubleClickCallback) {
            { debouncer.processClick2(doubleClickCallback) }
        }
    }

    val debouncedClick = remember(debouncer, onClick) {
        {
            debouncer.processClick2(onClick)
        }
    }

    Modifier.combinedClickable(
        interactionSource = source,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onLongClickLabel = onLongClickLabel,
        onLongClick = debouncedLongClick,
        onDoubleClick = debouncedDoubleClick,
        onClick = debouncedClick
    )
}

fun Modifier.clickableWithoutIndication(onClick: () -> Unit): Modifier = composed {

    // A null indication with this private source means presses show no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }

    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    )
}

/**
 * A null height appends the empty Modifier, which leaves the chain unchanged.
 */
fun Modifier.optionalHeight(height: Dp?): Modifier =
    then(if (height != null) Modifier.height(height) else Modifier)

fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    // Remembering per onClick keeps the same handler instance across recompositions that pass the
    // same callback.
    val onClickHandler = remember(onClick) { NoRippleTapHandler(onClick) }
    pointerInput(Unit, onClickHandler)
}
