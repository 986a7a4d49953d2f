package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.e;

@Instrumented
@e(d4.a_2.class)
@l4.a_2(topLevelClass = VerifyActivity.class)
@n4.e
public interface VerifyActivity_GeneratedInjector {
    /**
     * Called once from Hilt_VerifyActivity.injectDependencies when a context becomes available.
     */
    void injectVerifyActivity(VerifyActivity verifyActivity);
}
