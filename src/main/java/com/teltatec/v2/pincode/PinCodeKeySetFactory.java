package com.teltatec.v2.pincode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Factory;

@Instrumented
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata(value = "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@dagger.internal.ScopeMetadata
public final class PinCodeKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isEnabled();
  }

  /**
   * One stateless instance is shared by all callers.
   */
  public static PinCodeKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Tells whether the PinCodeViewModel key joins the Hilt view model key set; currently it is always true.
   */
  public static boolean isEnabled() {
    return PinCodeModule.PinCodeFlagsModule.isPinCodeEnabled();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final PinCodeKeySetFactory INSTANCE = new PinCodeKeySetFactory();
  }
}
