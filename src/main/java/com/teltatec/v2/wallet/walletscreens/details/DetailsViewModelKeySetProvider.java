/*
 * Supplies the Boolean key-set entry for DetailsViewModel by reading
 * DetailsViewModelModule.KeySetFlagModule, which returns true. getInstance returns a single shared
 * instance.
 */
package com.teltatec.v2.wallet.walletscreens.details;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class DetailsViewModelKeySetProvider implements Factory<Boolean> {
  public static DetailsViewModelKeySetProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isKeySetEnabled() {
    return DetailsViewModelModule.KeySetFlagModule.provideKeySetEnabled();
  }

  @Override
  public Boolean get() {
    return isKeySetEnabled();
  }

  /**
   * The nested holder delays creating INSTANCE until the first getInstance call, and class
   * initialisation makes that thread-safe.
   */
  @Instrumented
  private static final class InstanceHolder {
    static final DetailsViewModelKeySetProvider INSTANCE = new DetailsViewModelKeySetProvider();
  }
}
