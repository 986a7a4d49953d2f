package com.teltatec.v2.ui.components.swipeablecard

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * One card of a swipeable list. (A Kotlin interface: its implementations declare these as
 * properties.) The card reads isDismissible, subtitle and enabled: by default the new-item flag,
 * the issuer icon URL and the chevron flag.
 */
@Instrumented
interface SwipeableCardItem {

    val id: String

    val type: CardTitle

    val isDismissible: Boolean get() = isNewItem

    val title: String?

    val subtitle: String? get() = issuerIconUrl

    val actionLabel: String? get() = null

    val description: String?

    /**
     * Boxed Boolean, so callers must handle null as well as true and false.
     */
    val enabled: Boolean? get() = isChevronVisible

    val issuerIconUrl: String?

    val svgIcon: String?

    val isNewItem: Boolean

    val isChevronVisible: Boolean?
}
