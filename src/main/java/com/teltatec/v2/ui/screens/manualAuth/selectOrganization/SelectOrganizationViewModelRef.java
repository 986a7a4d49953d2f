/*
 * Holds a typed field that keeps the organization-selection view model class through shrinking,
 * plus its class name, which is kept in step with any renaming of that class.
 */
package com.teltatec.v2.ui.screens.manualAuth.selectOrganization;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class SelectOrganizationViewModelRef {
  @KeepFieldType
  static SelectOrganizationViewModel viewModel;

  public static String viewModelClassName = "com.teltatec.v2.ui.screens.manualAuth.selectOrganization.SelectOrganizationViewModel";
}
