/*
 * Speaks each string from a flow through the activity's window, one second after it arrives, and
 * only while TalkBack is on; a null activity silently drops it.
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth

import android.app.Activity
import com.teltatec.v2.utils.AccessibilityHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class AnnouncementCollector(private val activity: Activity?) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (!AccessibilityHelper.isTalkBackEnabled()) return
        delay(1000L)
        activity?.window?.decorView?.announceForAccessibility(value)
    }
}
