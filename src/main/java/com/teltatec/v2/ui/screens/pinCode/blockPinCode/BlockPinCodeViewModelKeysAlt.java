/*
 * Pairs a @KeepFieldType field of BlockPinCodeViewModel's type with the view model's class name,
 * which is stored as a string marked @IdentifierNameString. The field keeps the type alongside the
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
public final class BlockPinCodeViewModelKeysAlt {
  @KeepFieldType
  static BlockPinCodeViewModel viewModel;

  public static String viewModelClassName = "com.teltatec.v2.ui.screens.pinCode.blockPinCode.h";}
