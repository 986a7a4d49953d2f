package com.teltatec.v2.ui.screens.aboutScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class AboutViewModelProxy {
  /**
   * Field type keeps AboutViewModel referenced; the key string below must match the one in
   * AboutViewModelStub.
   */
  @KeepFieldType
  static AboutViewModel viewModelInstance;

  // Class name of the view model, used as its lazy map key
  public static String viewModelClassName = "com.teltatec.v2.ui.screens.aboutScreen.AboutViewModel";
}
