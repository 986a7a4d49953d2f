package com.teltatec.v2.ui.screens.unpairScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(d4.c.class)
@l4.a_2(topLevelClass = com.teltatec.v2.ui.screens.unpairScreen.UnpairFragment.class)
@n4.e
public interface UnpairFragmentComponent {
  /**
   * Called once per fragment, from injectFragment in the base class.
   */
  void injectUnpairFragment(UnpairFragment unpairFragment);
}
