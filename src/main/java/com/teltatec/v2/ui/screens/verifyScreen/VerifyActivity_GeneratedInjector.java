/*
 * Entry point installed in the activity component; Hilt_VerifyActivity casts its generated
 * component to this type and calls injectVerifyActivity to fill the activity's fields.
 */
package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = VerifyActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface VerifyActivity_GeneratedInjector {
    void injectVerifyActivity(VerifyActivity verifyActivity);
}
