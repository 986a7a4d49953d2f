/*
 * Hilt entry point for the fragment component. Dagger implements inject to fill
 * CreatePinCodeFragment's injected members, and HiltInjectableFragment calls it once on attach.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = CreatePinCodeFragment.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface CreatePinCodeFragmentComponent {
  void inject(CreatePinCodeFragment bearingSyncFragment);
}
