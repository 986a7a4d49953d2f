/*
 * Pairs HomeViewModel's fully qualified name with a static field of that type, for resolving the
 * lazy class key. The string must track the class's package and name.
 */
package com.teltatec.v2.ui.screens.homeOtp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class HomeViewModelRegistry {
  public static String viewModelClassName = "com.teltatec.v2.ui.screens.homeOtp.HomeViewModel";

  @KeepFieldType
  static HomeViewModel viewModel;
}
