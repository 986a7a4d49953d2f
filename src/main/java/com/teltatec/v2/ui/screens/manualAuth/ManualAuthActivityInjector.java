package com.teltatec.v2.ui.screens.manualAuth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.a_2;

import dagger.hilt.InstallIn;

/**
 * Member injection entry for ManualAuthActivity, called from Hilt_ManualAuthActivity.inject at
 * most once per instance.
 */
@Instrumented
@InstallIn(a_2.class)
@l4.a_2(topLevelClass = ManualAuthActivity.class)
@n4.e
public interface ManualAuthActivityInjector {
    void injectManualAuthActivity(ManualAuthActivity manualAuthActivity);
}
