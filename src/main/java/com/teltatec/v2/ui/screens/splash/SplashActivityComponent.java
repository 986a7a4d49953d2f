/*
 * Lets the activity-level component inject the fields of PingIdSplashActivity, with the injection
 * carried out by SplashActivityMembersInjector.
 */
package com.teltatec.v2.ui.screens.splash;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = com.teltatec.v2.ui.screens.splash.PingIdSplashActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface SplashActivityComponent {
  void injectSplashActivity(PingIdSplashActivity splashActivity);
}
