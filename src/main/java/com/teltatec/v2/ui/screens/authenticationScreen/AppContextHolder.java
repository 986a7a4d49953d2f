package com.teltatec.v2.ui.screens.authenticationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(d4.a_2.class)
@l4.a_2(topLevelClass = AuthenticationActivity.class)
@n4.e
public interface AppContextHolder {
  /**
   * Called by Hilt_AuthenticationActivity.inject, which lets it run at most once per activity.
   */
  void injectAuthenticationActivity(AuthenticationActivity authenticationActivity);
}
