/*
 * Hilt entry point in the activity component. Hilt_HomeActivity casts its component to this type
 * and calls inject once per activity.
 */
package com.teltatec.v2.ui.screens.homeOtp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = HomeActivity.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface HomeActivityInjector {
  void inject(HomeActivity homeActivity);
}
