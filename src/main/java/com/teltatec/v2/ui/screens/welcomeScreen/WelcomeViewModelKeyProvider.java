/*
 * Supplies, through one shared instance, the Boolean that ViewModelKeyModule contributes to Hilt's
 * view model key set; get and isEnabled both defer to that module's method, which returns true.
 */
package com.teltatec.v2.ui.screens.welcomeScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class WelcomeViewModelKeyProvider implements Factory<Boolean> {
  @Instrumented
  private static final class SingletonHolder {
    static final WelcomeViewModelKeyProvider INSTANCE = new WelcomeViewModelKeyProvider();
  }

  public static WelcomeViewModelKeyProvider getInstance() {
    return WelcomeViewModelKeyProvider.SingletonHolder.INSTANCE;
  }

  public static boolean isEnabled() {
    return WelcomeViewModelModule.ViewModelKeyModule.isEnabled();
  }

  @Override
  public Boolean get() {
    return isEnabled();
  }
}
