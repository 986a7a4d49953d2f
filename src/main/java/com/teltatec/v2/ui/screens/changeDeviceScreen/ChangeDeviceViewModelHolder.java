/*
 * Pairs a kept ChangeDeviceViewModel field with the class's fully qualified name, so shrinking
 * keeps the class and rewrites the string on renaming for lazy class-key lookups.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
@Instrumented
public final class ChangeDeviceViewModelHolder {
  @KeepFieldType
  static ChangeDeviceViewModel viewModel;

  /**
   * Must stay equal to ChangeDeviceViewModel's fully qualified name, including its package.
   */
  public static String viewModelClassName = "com.teltatec.v2.ui.screens.changeDeviceScreen.ChangeDeviceViewModel";
}
