/*
 * Pins the organization-selection view model's class for class-keyed lookups. The field keeps its
 * type from being stripped, and the name string is updated if the class is renamed.
 */
package com.teltatec.v2.ui.screens.manualAuth.selectOrganization;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class SelectOrganizationViewModelHolder {
  @KeepFieldType
  static SelectOrganizationViewModel viewModel;

  public static String viewModelClassName = "com.teltatec.v2.ui.screens.manualAuth.selectOrganization.SelectOrganizationViewModel";
}
