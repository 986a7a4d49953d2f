/*
 * Singleton Dagger factory for the KeySet-qualified Boolean that marks ChangeDeviceViewModel as a
 * Hilt view model. get() and isEnabled() forward to the flag module's provideEnabled, so they
 * always yield true. getInstance returns one lazily created instance via the holder idiom.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@Instrumented
public final class ChangeDeviceViewModelKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isEnabled();
  }

  public static ChangeDeviceViewModelKeySetProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return ChangeDeviceViewModelModule.ChangeDeviceViewModelFlagModule.provideEnabled();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final ChangeDeviceViewModelKeySetProvider INSTANCE = new ChangeDeviceViewModelKeySetProvider();
  }
}
