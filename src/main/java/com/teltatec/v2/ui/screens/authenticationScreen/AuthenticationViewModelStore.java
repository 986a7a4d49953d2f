/*
 * Same arrangement as AuthenticationViewModelHolder: a kept AuthenticationViewModel field plus its
 * name string, which must match the class for lazy class-key lookups.
 */
package com.teltatec.v2.ui.screens.authenticationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
@Instrumented
public final class AuthenticationViewModelStore {
  @KeepFieldType
  static AuthenticationViewModel viewModel;

  public static String viewModelClassName = "com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationViewModel";
}
