/*
 * Notification screen state: an optional navigation target and whether Next was clicked.
 */
package com.teltatec.v2.ui.screens.notificationScreen

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class NotificationState(
    val navigateTo: Int? = null,
    val nextClicked: Boolean? = null
)
