package com.teltatec.v2.ui.screens.scanScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.e;

@Instrumented
@e(c.class)
@l4.a_2(topLevelClass = ScanFragment.class)
@n4.e
public interface ScanFragment_GeneratedInjector {
    /**
     * Called at most once per fragment, from Hilt_ScanFragment.injectOnce.
     */
    void injectScanFragment(ScanFragment scanFragment);
}
