package com.teltatec.v2.ui.screens.manualPairingScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(d4.c.class)
@l4.a_2(
  topLevelClass = ManualPairingFragment.class
)
@n4.e
public interface ManualPairingFragmentComponent {
  void inject(ManualPairingFragment fragment);
}
