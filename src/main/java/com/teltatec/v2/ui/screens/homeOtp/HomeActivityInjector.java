package com.teltatec.v2.ui.screens.homeOtp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(d4.a_2.class)
@l4.a_2(topLevelClass = HomeActivity.class)
@n4.e
public interface HomeActivityInjector {
  /**
   * Called from Hilt_HomeActivity.injectActivity, whose injected flag limits this to one call per
   * activity.
   */
  void inject(HomeActivity homeActivity);
}
