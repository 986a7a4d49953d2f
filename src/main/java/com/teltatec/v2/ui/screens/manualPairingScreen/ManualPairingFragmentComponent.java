/*
 * Hilt entry point installed in the fragment component. Its single inject method is what
 * injectOnce() in the fragment base class calls to fill the fragment's fields.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(
  topLevelClass = ManualPairingFragment.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ManualPairingFragmentComponent {
  void inject(ManualPairingFragment fragment);
}
