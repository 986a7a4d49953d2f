package com.teltatec.v2.wallet.walletscreens.credsHome;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Class key holder for {@link CredsHomeViewModel}.
 */
@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class CredsHomeViewModelKeyHolder {
  /**
   * Keeps the view model type referenced for the class key below.
   */
  @KeepFieldType
  static CredsHomeViewModel viewModelInstance;

  /**
   * Must stay equal to the string in CredsHomeViewModelRefHolder, because both hold the same class
   * key.
   */
  public static String viewModelClassName = "com.teltatec.v2.wallet.walletscreens.credsHome.CredsHomeViewModel";
}
