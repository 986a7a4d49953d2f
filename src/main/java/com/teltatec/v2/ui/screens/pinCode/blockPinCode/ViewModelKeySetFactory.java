/*
 * Supplies the Boolean key-set entry for BlockPinCodeViewModel by delegating to
 * ViewModelEnabledModule.isEnabled, which returns true, and get() boxes that value. The factory is
 * stateless, so create() hands out one instance that the holder class builds on first use.
 */
package com.teltatec.v2.ui.screens.pinCode.blockPinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@Instrumented
public final class ViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static ViewModelKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return BlockPinCodeModule.ViewModelEnabledModule.isEnabled();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final ViewModelKeySetFactory INSTANCE = new ViewModelKeySetFactory();
  }
}
