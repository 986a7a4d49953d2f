/*
 * Exposes the same WelcomeViewModel class name and typed static field as WelcomeRepositoryHolder,
 * under a separate class.
 */
package com.teltatec.v2.ui.screens.welcomeScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name as a lookup key.
@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class WelcomeRepositoryStaticHolder {
  @KeepFieldType
  static WelcomeViewModel repository;

  /**
   * Any rename of WelcomeViewModel or its package must be mirrored in this literal.
   */
  public static String repositoryClassName = "com.teltatec.v2.ui.screens.welcomeScreen.WelcomeViewModel";
}
