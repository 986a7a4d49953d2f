package com.teltatec.v2.ui.screens.splash;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(d4.a_2.class)
@l4.a_2(topLevelClass = com.teltatec.v2.ui.screens.splash.PingIdSplashActivity.class)
@n4.e
public interface SplashActivityComponent {
  /**
   * Called to fill the splash activity's injected fields before they are used.
   */
  void injectSplashActivity(PingIdSplashActivity splashActivity);
}
