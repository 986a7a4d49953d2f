/*
 * Lets Hilt's activity component fill a PingIdBaseActivity's dependency fields through a single
 * call.
 */
package com.teltatec.v2.ui.base;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.InstallIn;

// Hilt entry point that injects the members of PingIdBaseActivity.
@Instrumented
@InstallIn(ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = PingIdBaseActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface PingIdBaseActivityInjector {
    /**
     * Sets the activity's dependency fields; until it runs, those fields are unset.
     */
    void inject(PingIdBaseActivity activity);
}
