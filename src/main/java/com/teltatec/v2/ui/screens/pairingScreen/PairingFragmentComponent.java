/*
 * Entry point in the Hilt fragment component; PairingBaseFragment casts its component to this type
 * and calls injectFragment on itself.
 */
package com.teltatec.v2.ui.screens.pairingScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = PairingFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface PairingFragmentComponent {
    void injectFragment(PairingFragment fragment);
}
