/*
 * Hilt entry point in the activity component that Hilt_AuthenticationActivity casts its generated
 * component to, so it can inject members into an AuthenticationActivity.
 */
package com.teltatec.v2.ui.screens.authenticationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = AuthenticationActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface AppContextHolder {
  void injectAuthenticationActivity(AuthenticationActivity authenticationActivity);
}
