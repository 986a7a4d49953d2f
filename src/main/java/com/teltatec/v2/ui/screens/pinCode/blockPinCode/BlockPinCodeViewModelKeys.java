/*
 * Holds the view model's class name as a string marked with @IdentifierNameString. Beside it is a
 * field of BlockPinCodeViewModel's type, marked @KeepFieldType so that type is kept along with the
 * name.
 */
package com.teltatec.v2.ui.screens.pinCode.blockPinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class BlockPinCodeViewModelKeys {
  public static String viewModelClassName = "com.teltatec.v2.ui.screens.pinCode.blockPinCode.h";

  @KeepFieldType
  static BlockPinCodeViewModel viewModel;
}
