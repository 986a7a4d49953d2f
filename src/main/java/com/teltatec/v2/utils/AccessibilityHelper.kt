/*
 * Reports accessibility state by asking the system AccessibilityManager, taken from the
 * application instance, on every call, so results follow current settings without caching.
 */
package com.teltatec.v2.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.alveria.app.PingIdApplication

/**
 * Utility for detecting whether TalkBack (screen reader) is active.
 */
object AccessibilityHelper {
    @JvmField
    val instance: AccessibilityHelper = this


    fun isTalkBackEnabled(): Boolean {
        val am =
            PingIdApplication.getInstance()
                .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // A disabled manager means no service is running, so the service list is not queried.
        if (!am.isEnabled) return false

        // Only spoken-feedback services whose id ends in TalkBackService count, so another screen
        // reader gives false.
        return am
            .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
            .any { it.id.endsWith("TalkBackService") }
    }

    /** Returns true when any accessibility service is running. */
    fun isAccessibilityEnabled(): Boolean {
        val am = PingIdApplication.getInstance()
            .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return am.isEnabled
    }
}
