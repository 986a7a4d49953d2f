/*
 * Entry point in Hilt's ActivityComponent; Hilt_ManualAuthActivity casts its component to this
 * type and calls injectManualAuthActivity to fill ManualAuthActivity's injected members.
 */
package com.teltatec.v2.ui.screens.manualAuth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ManualAuthActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ManualAuthActivityInjector {
    void injectManualAuthActivity(ManualAuthActivity manualAuthActivity);
}
