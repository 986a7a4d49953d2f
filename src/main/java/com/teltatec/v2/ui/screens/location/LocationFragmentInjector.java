/*
 * Entry point in Hilt's FragmentComponent; HiltLocationFragment casts its component to this type
 * and calls injectLocationFragment to fill LocationFragment's injected members.
 */
package com.teltatec.v2.ui.screens.location;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = LocationFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface LocationFragmentInjector {
    void injectLocationFragment(LocationFragment locationFragment);
}
