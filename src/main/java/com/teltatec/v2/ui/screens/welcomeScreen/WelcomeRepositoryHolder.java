/*
 * Exposes WelcomeViewModel's fully qualified class name as a public static string, beside a
 * package-private static field of that type marked @KeepFieldType.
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
public final class WelcomeRepositoryHolder {
  @KeepFieldType
  static WelcomeViewModel repository;

  /**
   * Must match WelcomeViewModel's package and class name exactly if either is renamed.
   */
  public static String repositoryClassName = "com.teltatec.v2.ui.screens.welcomeScreen.WelcomeViewModel";
}
