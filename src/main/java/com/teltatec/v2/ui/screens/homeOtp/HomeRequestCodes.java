package com.teltatec.v2.ui.screens.homeOtp;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Request codes used by the home screen.
 */
@Instrumented
public final class HomeRequestCodes {
  /**
   * The five codes are all distinct. Keep any added code distinct from these so results can be
   * told apart.
   */
  public static final int firstRequestCode = 123;
  public static final int secondRequestCode = 345;
  public static final int thirdRequestCode = 456;
  public static final int fourthRequestCode = 567;
  public static final int fifthRequestCode = 678;
}
