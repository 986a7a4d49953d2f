/*
 * Hilt entry point in the activity component. Its inject method fills an OnBoardingActivity's
 * members, and Hilt_OnBoardingActivity calls it once a context is available.
 */
package com.teltatec.v2.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@Instrumented
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = OnBoardingActivity.class
)
@GeneratedEntryPoint
public interface OnBoardingActivity_GeneratedInjector {
  void inject(OnBoardingActivity onBoardingActivity);
}
