/*
 * Holds the four string resource ids that the help screen uses: the help text, a generic error, an
 * internal server error and a message for when no browser is available. The plain constructor sets
 * them once, and the getters expose them read-only.
 */
package com.teltatec.v2.ui.screens.helpScreen;

import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@Instrumented
@StabilityInferred(parameters = 1)
public final class HelpScreenUIModel {
  public static final int stabilityFlags = 0;

  @StringRes
  private final int helpRes;

  @StringRes
  private final int errorRes;

  @StringRes
  private final int helpNoBrowserRes;

  @StringRes
  private final int internalServerErrorRes;

  public HelpScreenUIModel() {
    helpNoBrowserRes = R.string.help_no_browser;
    errorRes = R.string.error;
    internalServerErrorRes = R.string.internal_server_error;
    helpRes = R.string.help;
  }

  public final int getHelpRes() {
    return helpRes;
  }

  public final int getErrorRes() {
    return errorRes;
  }

  public final int getHelpNoBrowserRes() {
    return helpNoBrowserRes;
  }

  public final int getInternalServerErrorRes() {
    return internalServerErrorRes;
  }
}
