/*
 * Dagger factory for the KeySet-qualified Boolean attached to OnBoardingViewModel. Each get
 * delegates to OnBoardingModule.FlagModule.isEnabled, which always returns true.
 */
package com.teltatec.v2.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySetProvider implements Factory<Boolean> {
  @Instrumented
  private static final class InstanceHolder {
    private static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
  }

  @Override
  public Boolean get() {
    return isEnabled();
  }

  public static ViewModelKeySetProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return OnBoardingModule.FlagModule.isEnabled();
  }
}
