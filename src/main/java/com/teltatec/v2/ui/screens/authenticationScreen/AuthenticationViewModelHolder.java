/*
 * Pairs a kept AuthenticationViewModel field with the class's fully qualified name, so shrinking
 * keeps the class and rewrites the string on renaming, keeping lazy class-key lookups valid.
 */
package com.teltatec.v2.ui.screens.authenticationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
@Instrumented
public final class AuthenticationViewModelHolder {
  @KeepFieldType
  static AuthenticationViewModel viewModel;

  /**
   * Must stay equal to AuthenticationViewModel's fully qualified name, package included.
   */
  public static String viewModelClassName = "com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationViewModel";
}
