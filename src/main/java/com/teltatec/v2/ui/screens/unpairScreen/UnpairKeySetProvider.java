/*
 * Supplies the boolean that registers UnpairViewModel in the view-model key set. It delegates to
 * the static provider method in the flag module, which returns true, and the result is boxed to
 * Boolean for the factory interface.
 */
package com.teltatec.v2.ui.screens.unpairScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UnpairKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideUnpairEnabled();
  }

  // The factory has no state, so a single instance is shared, created on first use when the holder
  // class initialises.
  public static UnpairKeySetProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideUnpairEnabled() {
    return UnpairViewModelModule.UnpairFlagModule.isUnpairEnabled();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final UnpairKeySetProvider INSTANCE = new UnpairKeySetProvider();
  }
}
