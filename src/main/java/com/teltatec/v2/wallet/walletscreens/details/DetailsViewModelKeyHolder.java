package com.teltatec.v2.wallet.walletscreens.details;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class DetailsViewModelKeyHolder {
  /**
   * Keeps the view model type referenced for the class key below.
   */
  @KeepFieldType
  static DetailsViewModel viewModelInstance;

  /**
   * Must stay equal to the string in DetailsViewModelRefHolder, because both name the same class
   * key.
   */
  public static String viewModelClassName = "com.teltatec.v2.wallet.walletscreens.details.DetailsViewModel";
}
