package com.teltatec.v2.ui.screens.pinCode.changePinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The key string is non-final. It must keep matching ChangePinCodeViewModel's fully qualified class name.
 */
@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class ChangePinCodeViewModelHolder {
  // Class name used as the map key for the ViewModel.
  public static String viewModelClassName = "com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeViewModel";

  @KeepFieldType
  static ChangePinCodeViewModel viewModel;
}
