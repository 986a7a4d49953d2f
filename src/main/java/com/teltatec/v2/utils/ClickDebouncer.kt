/*
 * Wraps a click action so that it runs through the click processor supplied by the composition.
 */
package com.teltatec.v2.utils

import androidx.annotation.MainThread
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.teltatec.v2.ui.theme.LocalClickProcessor

@Composable
@MainThread
fun globallyDebounced(action: () -> Unit): () -> Unit {
    val processor = LocalClickProcessor.current

    // Keyed on processor and action, so recompositions reuse one wrapper until either of them
    // changes.
    return remember(processor, action) {
        {
            processor.processClick2(action)
        }
    }
}
