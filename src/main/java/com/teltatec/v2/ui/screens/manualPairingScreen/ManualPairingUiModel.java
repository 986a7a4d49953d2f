/*
 * Holds the resource IDs that the manual-pairing screen reads: title, details text, pair button
 * label, failure message and activation-code hint. Only the details ID can change, through
 * setDetails(); the other four are final.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen;

import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@StabilityInferred(parameters = 0)
@Instrumented
public final class ManualPairingUiModel {
  public static final int stability = 8;

  @StringRes
  private final int titleRes = R.string.manual_pairing_title_enter_your_pairing_key;

  /**
   * Starts as the default details text and is the only field without a final modifier.
   */
  @StringRes
  private int detailsRes = R.string.manual_pairing_details;

  @StringRes
  private final int pairRes = R.string.pair;

  @StringRes
  private final int failedRes = R.string.manual_pairing_failed;

  @StringRes
  private final int activationCodeHintRes = R.string.enter_activation_code_registration_code_hint;

  public final int getDetails() {
    return this.detailsRes;
  }

  /**
   * Accepts any int without checking that it names a string resource. getDetails() then returns
   * whatever value was last set.
   */
  public final void setDetails(int stringRes) {
    detailsRes = stringRes;
  }

  public final int getPair() {
    return this.pairRes;
  }

  public final int getActivationCodeHint() {
    return this.activationCodeHintRes;
  }

  public final int getTitle() {
    return this.titleRes;
  }

  public final int getFailed() {
    return this.failedRes;
  }
}
