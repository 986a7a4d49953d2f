/*
 * Supplies the Boolean for ChangePinCodeViewModel's entry in the Hilt view model key set by
 * delegating to ViewModelKeyModule.provideEnabled, which returns true. get and provideKeySet give
 * the same value, and getInstance hands out one shared factory that has no state.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ChangePinCodeKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Reads the module method again on each call rather than caching the result.
    return provideKeySet();
  }

  public static ChangePinCodeKeySetFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySet() {
    return ChangePinCodeViewModelModule.ViewModelKeyModule.provideEnabled();
  }

  // Lazily created singleton instance of the factory.
  @Instrumented
  private static final class InstanceHolder {
    static final ChangePinCodeKeySetFactory INSTANCE = new ChangePinCodeKeySetFactory();
  }
}
