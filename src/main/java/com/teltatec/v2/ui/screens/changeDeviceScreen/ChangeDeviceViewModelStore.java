/*
 * Same arrangement as ChangeDeviceViewModelHolder: a kept ChangeDeviceViewModel field plus its
 * name string, which must match the class for lazy class-key lookups.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
@Instrumented
public final class ChangeDeviceViewModelStore {
  @KeepFieldType
  static ChangeDeviceViewModel viewModel;

  public static String viewModelClassName = "com.teltatec.v2.ui.screens.changeDeviceScreen.ChangeDeviceViewModel";
}
