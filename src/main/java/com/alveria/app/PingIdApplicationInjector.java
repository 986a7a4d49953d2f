package com.alveria.app;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(m4.a_2.class)
@l4.a_2(topLevelClass = PingIdApplication.class)
@n4.e
public interface PingIdApplicationInjector {

    /**
     * SingletonComponent implements this interface, so the application is injected from
     * singleton-level bindings.
     */
    void inject(PingIdApplication application);

}
