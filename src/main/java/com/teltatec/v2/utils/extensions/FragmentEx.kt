/*
 * Collects a flow against the fragment's view lifecycle. Collection restarts whenever the view
 * reaches state and is cancelled below it. Must be called while the view exists, because
 * viewLifecycleOwner is unavailable otherwise.
 */
package com.teltatec.v2.utils.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Fragment.collectWithLifecycle(
    flow: Flow<T>,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collect: suspend (T) -> Unit
) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
            flow.collect { collect(it) }
        }
    }
}
