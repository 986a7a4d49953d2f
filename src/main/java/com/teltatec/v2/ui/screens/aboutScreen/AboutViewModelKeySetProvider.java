/*
 * Supplies the Boolean that Hilt keeps in its view-model key set for AboutViewModel; get and
 * createValue both return AboutViewModelKeySetModule.provideKeySetEnabled, which is always true,
 * and create hands back one shared instance from the holder.
 */
package com.teltatec.v2.ui.screens.aboutScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class AboutViewModelKeySetProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return createValue();
  }

  public static AboutViewModelKeySetProvider create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns a primitive boolean, which get boxes into a Boolean.
   */
  public static boolean createValue() {
    return AboutViewModelModule.AboutViewModelKeySetModule.provideKeySetEnabled();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final AboutViewModelKeySetProvider INSTANCE = new AboutViewModelKeySetProvider();
  }
}
