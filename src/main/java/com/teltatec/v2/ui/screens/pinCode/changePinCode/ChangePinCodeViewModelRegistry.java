package com.teltatec.v2.ui.screens.pinCode.changePinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.e;
import dagger.internal.j;
import dagger.internal.m;

/**
 * The key string is non-final. It must keep matching l0's fully qualified class name.
 */
@Instrumented
@e
@j
public final class ChangePinCodeViewModelRegistry {
  // Class name used as the map key for the ViewModel.
  public static String viewModelClassName = "com.teltatec.v2.ui.screens.pinCode.changePinCode.l0";

  @m
  static l0 viewModel;
}
