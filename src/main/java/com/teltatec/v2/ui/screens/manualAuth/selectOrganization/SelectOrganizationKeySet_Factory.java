/*
 * Supplies the Boolean entry that puts the organization-selection view model into Hilt's
 * view-model key set. get() boxes the value read from the flags module, which is always true, and
 * create() returns one shared factory.
 */
package com.teltatec.v2.ui.screens.manualAuth.selectOrganization;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@Instrumented
@DaggerGenerated
@dagger.internal.QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@dagger.internal.ScopeMetadata
public final class SelectOrganizationKeySet_Factory implements Factory<Boolean> {
  public static SelectOrganizationKeySet_Factory create() {
    return KeySetFactoryHolder.instance;
  }

  public static boolean provideFlag() {
    return SelectOrganizationModule.SelectOrganizationFlagsModule.isEnabled();
  }

  @Override
  public Boolean get() {
    return provideFlag();
  }

  @Instrumented
  private static final class KeySetFactoryHolder {
    /**
     * Created when the holder class first loads, on the first create() call, so every caller gets
     * this same factory.
     */
    static final SelectOrganizationKeySet_Factory instance = new SelectOrganizationKeySet_Factory();
  }
}
