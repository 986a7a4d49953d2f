/*
 * Keeps the fully qualified OnBoardingViewModel class name as a string and a typed static field of
 * that class. Dagger's annotations keep the string and the field tied to that class.
 */
package com.teltatec.v2.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class ViewModelRegistry {
  public static String viewModelClassName = "com.teltatec.v2.ui.OnBoardingViewModel"
      ;

  @KeepFieldType
  static OnBoardingViewModel onBoardingViewModel;
}
