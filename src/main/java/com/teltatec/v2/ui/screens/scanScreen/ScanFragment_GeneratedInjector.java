/*
 * Entry point installed in the fragment component; Hilt_ScanFragment casts the component to it and
 * calls injectScanFragment to fill the fragment's fields.
 */
package com.teltatec.v2.ui.screens.scanScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ScanFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ScanFragment_GeneratedInjector {
    void injectScanFragment(ScanFragment scanFragment);
}
