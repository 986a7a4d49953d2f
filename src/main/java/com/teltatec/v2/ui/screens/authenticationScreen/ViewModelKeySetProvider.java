/*
 * Singleton Dagger factory for the KeySet-qualified Boolean that marks AuthenticationViewModel as
 * a Hilt view model. get() and isEnabled() forward to the flag module's provideEnabled, so they
 * always yield true. getInstance returns one instance, created lazily by the holder-class idiom.
 */
package com.teltatec.v2.ui.screens.authenticationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@Instrumented
public final class ViewModelKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isEnabled();
  }

  public static ViewModelKeySetProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return AuthenticationViewModelModule.AuthenticationViewModelFlagModule.provideEnabled();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
  }
}
