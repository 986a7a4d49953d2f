package com.teltatec.v2.utils

import android.os.SystemClock
import androidx.annotation.MainThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ClickDebouncerViewModel is a ViewModel that handles click debouncing logic.
 * It ensures that click actions are not triggered too frequently.
 */
@Instrumented
class ClickDebouncerViewModel : ViewModel() {

    /**
     * ProcessClick processes a click action, ensuring that it is not triggered more than once within a specified debounce time.
     * @param clickAction The action to be performed when the click is processed.
     */
    /** The name the click modifiers call [processClick] by. */
    @MainThread
    fun processClick2(clickAction: () -> Unit) = processClick(clickAction)

    @MainThread
    fun processClick(clickAction: () -> Unit) {
        // Uptime is monotonic and unaffected by wall-clock changes, so the interval check cannot
        // be skewed by the user changing the time.
        val currentTime = SystemClock.uptimeMillis()
        Timber.d("processClick(), shouldIgnoreClick: %s", isProcessing)
        // Two guards. One blocks while an action is running and for 500 ms after it ends. The
        // other blocks clicks within 500 ms of the last accepted click, even if the action already
        // finished.
        if (isProcessing || currentTime - lastClickTimeMs <= CLICK_DEBOUNCE_MS) {
            Timber.d("Click blocked")
            return
        }

        // Set synchronously on the main thread before launching, so a second click that arrives
        // before the coroutine starts is still blocked.
        isProcessing = true
        lastClickTimeMs = currentTime
        viewModelScope.launch {
            try {
                clickAction()
                Timber.d("Click performed")
            } finally {
                // Inside finally, so the 500 ms cool-down also applies when the action throws.
                delay(500)
                isProcessing = false
            }
        }
    }

    private var lastClickTimeMs: Long = 0
    private var isProcessing: Boolean = false

    companion object {
        /**
         * CLICK_DEBOUNCE_MS defines the minimum time interval between processing click actions to prevent rapid triggering.
         */
        private const val CLICK_DEBOUNCE_MS = 500L
    }
}
