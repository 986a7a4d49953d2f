/*
 * Pins the QR manual-auth view model's class for class-keyed lookups. The field keeps its type
 * from being stripped, and the name string is updated if the class is renamed.
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class QrManualAuthViewModelHolder {
  @KeepFieldType
  static QrManualAuthViewModel viewModel;

  public static String viewModelClassName = "com.teltatec.v2.ui.screens.manualAuth.qrManualAuth.QrManualAuthViewModel";
}
