package com.teltatec.v2.utils

/** How long outcome screens stay up before they close themselves. */
object DelayUtils {

    /** True while TalkBack is on, so a screen reader has time to read the outcome out. */
    @JvmStatic
    fun isLongDelayRequired(): Boolean = AccessibilityHelper.isTalkBackEnabled()
}
