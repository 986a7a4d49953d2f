package com.teltatec.v2.ui.screens.aboutScreen

import androidx.annotation.Keep

import com.newrelic.agent.android.instrumentation.Instrumented

@Keep
@Instrumented
sealed class AboutEvent {

    @Instrumented
    object AboutEventFirst : AboutEvent()

    @Instrumented
    object AboutEventSecond : AboutEvent()

    @Instrumented
    object AboutEventThird : AboutEvent()

    @Instrumented
    object AboutEventFourth : AboutEvent()

}
