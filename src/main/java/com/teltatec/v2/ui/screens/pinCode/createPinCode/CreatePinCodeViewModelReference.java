package com.teltatec.v2.ui.screens.pinCode.createPinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the view model class name used as a lazy map key.
 */
@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class CreatePinCodeViewModelReference {
  /**
   * Key for the lazy view model map. It is kept as a string, so building the key does not load the
   * class.
   */
  public static String viewModelClassName = "com.teltatec.v2.ui.screens.pinCode.createPinCode.c0";

  /**
   * Keeps the view model type referenced. It is not assigned in this class.
   */
  @KeepFieldType
  static CreatePinCodeViewModel viewModel;
}
