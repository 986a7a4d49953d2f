/*
 * Keeps UnpairViewModel's name reachable by class name for code shrinking, and lets the shrinker
 * rewrite the name string when the class is renamed.
 */
package com.teltatec.v2.ui.screens.unpairScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
@Instrumented
public final class UnpairViewModelHolder {
  @KeepFieldType
  static UnpairViewModel viewModelInstance;

  public static String viewModelClassName = "com.teltatec.v2.ui.screens.unpairScreen.UnpairViewModel";
}
