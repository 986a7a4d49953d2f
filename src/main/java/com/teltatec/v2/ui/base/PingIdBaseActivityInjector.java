package com.teltatec.v2.ui.base;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.a_2;

import dagger.hilt.InstallIn;

// Hilt entry point that injects the members of PingIdBaseActivity.
@Instrumented
@InstallIn(a_2.class)
@l4.a_2(topLevelClass = PingIdBaseActivity.class)
@n4.e
public interface PingIdBaseActivityInjector {
    /**
     * Sets the injected fields on the given activity instance.
     */
    void inject(PingIdBaseActivity activity);
}
