/*
 * Creates BlockPinCodeViewModel for Dagger with no dependencies, and get() builds a new instance
 * on every call. The factory has no state, so create() returns one shared instance that the holder
 * class initializes on first use.
 */
package com.teltatec.v2.ui.screens.pinCode.blockPinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Instrumented
public final class BlockPinCodeViewModel_Factory implements Factory<BlockPinCodeViewModel> {
  @Override
  public BlockPinCodeViewModel get() {
    return newInstance();
  }

  public static BlockPinCodeViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BlockPinCodeViewModel newInstance() {
    return new BlockPinCodeViewModel();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final BlockPinCodeViewModel_Factory INSTANCE = new BlockPinCodeViewModel_Factory();
  }
}
