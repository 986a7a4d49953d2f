/*
 * Supplies the boolean entry that marks HomeViewModel in Hilt's view-model key set. A single
 * holder-created instance is shared. provideKeySet and get both forward to
 * HomeViewModelKeyModule.provideEnabled, whose constant true means only that the entry is present.
 */
package com.teltatec.v2.ui.screens.homeOtp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class HomeViewModelKeySetFactory implements Factory<Boolean> {
  public static HomeViewModelKeySetFactory getInstance() {
    return HomeViewModelKeySetFactory.HomeViewModelKeySetHolder.INSTANCE;
  }

  public static boolean provideKeySet() {
    return HomeViewModelModule.HomeViewModelKeyModule.provideEnabled();
  }

  @Override
  public Boolean get() {
    return provideKeySet();
  }

  @Instrumented
  private static final class HomeViewModelKeySetHolder {
    static final HomeViewModelKeySetFactory INSTANCE = new HomeViewModelKeySetFactory();
  }
}
