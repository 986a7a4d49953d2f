/*
 * Holds the enable-push screen's UI snapshot: an optional navigation target plus two click flags.
 */
package com.teltatec.v2.ui.screens.enablePushScreen

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class EnablePushState(
    val navigateTo: Int? = null,
    val enablePushClicked: Boolean? = false,
    val skipClicked: Boolean? = false
)
