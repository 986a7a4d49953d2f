/*
 * Defines four singleton events, sealed so a when can match all of them; @Keep retains the classes
 * when code is shrunk.
 */
package com.teltatec.v2.ui.screens.aboutScreen

import androidx.annotation.Keep

import com.newrelic.agent.android.instrumentation.Instrumented

@Keep
@Instrumented
sealed class AboutEvent {

    @Instrumented
    object OpenPrivacyPolicy : AboutEvent()

    @Instrumented
    object SendLogs : AboutEvent()

    @Instrumented
    object CopySupportId : AboutEvent()

    @Instrumented
    object DismissDialog : AboutEvent()

}
