/*
 * Pairs DetailsViewModel's fully qualified name as a string with a static field of that type,
 * which is never assigned here and only keeps the class referenced.
 */
package com.teltatec.v2.wallet.walletscreens.details;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class DetailsViewModelRefHolder {
  @KeepFieldType
  static DetailsViewModel viewModelInstance;

  public static String viewModelClassName = "com.teltatec.v2.wallet.walletscreens.details.DetailsViewModel";
}
