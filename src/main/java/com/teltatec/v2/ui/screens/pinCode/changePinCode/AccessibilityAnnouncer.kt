package com.teltatec.v2.ui.screens.pinCode.changePinCode

import android.app.Activity
import androidx.annotation.StringRes
import com.teltatec.v2.utils.AccessibilityHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom [FlowCollector] that is responsible for managing accessibility announcements.
 *
 * When a new value is emitted and TalkBack is enabled, it makes an accessibility
 * announcement after a short delay. This is useful for screen reader users to be
 * aware of UI updates.
 *
 * @param activity The [Activity] context used to access the view for announcements.
 */
class AccessibilityAnnouncer(private val activity: Activity?) : FlowCollector<Int> {
    /**
     * Each emitted value is a string resource id.
     */
    override suspend fun emit(value: Int) {
        activity.announceResource(value)
    }

    private suspend fun Activity?.announceResource(@StringRes resId: Int) {
        // Returns before the delay when TalkBack is off, so nothing is spoken.
        if (!AccessibilityHelper.isTalkBackEnabled()) {
            return
        }
        // The one-second wait happens before the null check, so emit suspends even when there is
        // no activity.
        delay(1000)

        this@announceResource ?: return
        val view = window?.decorView

        view?.announceForAccessibility(getString(resId))
    }
}
