/*
 * Supplies the boxed true value that marks LockPinCodeViewModel in Hilt's view model key set.
 * newInstance calls the module's provideEnabled, so both always give the same value.
 */
package com.teltatec.v2.ui.screens.pinCode.lockPinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class LockPinCodeViewModelKeySet_Factory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return newInstance();
  }

  public static LockPinCodeViewModelKeySet_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Lazy holder that builds the shared factory once, on the first create call.
   */
  @Instrumented
  private static final class InstanceHolder {
    static final LockPinCodeViewModelKeySet_Factory INSTANCE = new LockPinCodeViewModelKeySet_Factory();
  }

  public static boolean newInstance() {
    return LockPinCodeViewModelModule.LockPinCodeKeySetModule.provideEnabled();
  }
}
