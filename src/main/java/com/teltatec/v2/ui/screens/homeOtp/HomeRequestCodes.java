package com.teltatec.v2.ui.screens.homeOtp;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Request codes used by the home screen: the ids of the menu items that have no navigation
 * destination.
 */
@Instrumented
public final class HomeRequestCodes {
  /**
   * The five codes are all distinct. Keep any added code distinct from these so results can be
   * told apart.
   */
  public static final int settingsRequestCode = 123;
  public static final int manualAuthRequestCode = 345;
  public static final int verifyRequestCode = 456;
  public static final int shareRequestCode = 567;
  public static final int pairAuthenticationRequestCode = 678;
}
