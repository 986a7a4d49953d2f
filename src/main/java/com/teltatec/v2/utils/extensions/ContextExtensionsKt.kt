/*
 * Context helpers for accessibility announcements and screen-size arithmetic.
 * announceForAccessibility sends a TYPE_ANNOUNCEMENT event, dpToPx scales by display density, and
 * both percentage helpers share getScreenDimension. getScreenDimension reads the current window
 * bounds on API 30 and above, and the default display metrics below that.
 */
package com.teltatec.v2.utils.extensions

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

fun Context.announceForAccessibility(message: String?) {
    // Null or blank messages return before any service lookup.
    if (message.isNullOrBlank()) {
        return
    }
    // Get the AccessibilityManager service
    val accessibilityManager =
        getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    // Check if TalkBack (or other accessibility service) is enabled
    val isAccessibilityEnabled = accessibilityManager?.isEnabled == true

    // A missing manager from the safe cast counts as disabled, so nothing is sent.
    if (isAccessibilityEnabled) {
        // Create the accessibility event
        val accessibilityEvent = AccessibilityEvent.obtain().apply {
            // Set the event type to announce text
            eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            // Add the message to the event
            text.add(message)
        }

        // Send the event to the AccessibilityManager
        accessibilityManager?.sendAccessibilityEvent(accessibilityEvent)
    }
}

/**
 * toInt truncates rather than rounds: 10 dp at density 2.625 gives 26.25, which becomes 26.
 */
fun Context.dpToPx(dp: Int): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp.toFloat(),
    resources.displayMetrics
).toInt()

/**
 * The percent is scaled by 100, so 50.0 on a window 1080 px wide gives 540 px. The 100.0 default
 * returns the full width.
 */
fun Context.percentOfScreenWidth(percent: Double = 100.0): Int =
    (getScreenDimension(true) * (percent / 100.0)).toInt()

fun Context.percentOfScreenHeight(percent: Double = 100.0): Int =
    (getScreenDimension(false) * (percent / 100.0)).toInt()

private fun Context.getScreenDimension(width: Boolean): Int {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (width) windowManager.currentWindowMetrics.bounds.width()
        else windowManager.currentWindowMetrics.bounds.height()
    } else {
        val displayMetrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return if (width) displayMetrics.widthPixels
        else displayMetrics.heightPixels
    }
}
