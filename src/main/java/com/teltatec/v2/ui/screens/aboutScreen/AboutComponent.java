package com.teltatec.v2.ui.screens.aboutScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(c.class)
@l4.a_2(topLevelClass = AboutFragment.class)
@n4.e
public interface AboutComponent {
  /**
   * Called from Hilt_AboutFragment.inject() to fill the fragment's injected fields.
   */
  void inject(AboutFragment aboutFragment);
}
