/*
 * Shares one factory instance through a lazily loaded holder class. Each get() call builds a new
 * SelectOrganizationViewModel with its no-argument constructor, so no dependencies are passed in.
 */
package com.teltatec.v2.ui.screens.manualAuth.selectOrganization;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@Instrumented
@DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class SelectOrganizationUiModel_Factory implements Factory<SelectOrganizationViewModel> {
  public static SelectOrganizationUiModel_Factory create() {
    return InstanceHolder.instance;
  }

  /**
   * Static entry point that skips the factory object and returns a fresh view model on each call.
   */
  public static SelectOrganizationViewModel newInstance() {
    return new SelectOrganizationViewModel();
  }

  @Override
  public SelectOrganizationViewModel get() {
    return newInstance();
  }

  @Instrumented
  private static final class InstanceHolder {
    static final SelectOrganizationUiModel_Factory instance = new SelectOrganizationUiModel_Factory();
  }
}
