/*
 * Holds the string and drawable resource IDs shown on the device-unpair screen, so the UI reads
 * labels from one object instead of referencing resources directly. The constructor fixes every
 * ID. Six of the text slots use the same unpair_device string, while the confirmation, offline and
 * error slots have their own strings. Only the details text can be replaced after construction,
 * through setDetailsRes. All other values are final and exposed through getters.
 */
package com.teltatec.v2.ui.screens.unpairScreen;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@Instrumented
@StabilityInferred(parameters = 0)
public final class UnpairScreenResources {
  /**
   * This is the stability value the Compose compiler records for this class. It is metadata and
   * takes no part in the screen logic.
   */
  public static final int STABILITY_VERSION = 8;

  @StringRes
  private final int titleRes;

  @StringRes
  private final int subtitleRes;

  /**
   * This is the only non-final field. A caller can swap the details text at runtime, and each
   * later getDetailsRes call returns the new ID.
   */
  @StringRes
  private int detailsRes;

  @StringRes
  private final int labelRes;

  @StringRes
  private final int secondaryLabelRes;

  @StringRes
  private final int messageRes;

  @StringRes
  private final int deactivateLabelRes;

  @StringRes
  private final int cancelRes;

  @StringRes
  private final int offlineTitleRes;

  @StringRes
  private final int offlineMessageRes;

  @StringRes
  private final int errorMessageRes;

  @StringRes
  private final int errorRes;

  @StringRes
  private final int errorDetailsRes;

  @DrawableRes
  private final int imageRes;

  /**
   * Each ID is a compile-time resource reference, so a renamed or removed resource breaks the
   * build instead of failing at runtime.
   */
  public UnpairScreenResources() {
    this.titleRes = R.string.unpair_device;
    this.subtitleRes = R.string.unpair_device;
    this.detailsRes = R.string.unpair_details;
    this.labelRes = R.string.unpair_device;
    this.secondaryLabelRes = R.string.unpair_device;
    this.messageRes = R.string.deactivate_confirm_message;
    this.deactivateLabelRes = R.string.deactivate_deactivate;
    this.cancelRes = R.string.cancel_button;
    this.offlineTitleRes = R.string.deactivate_title_offline;
    this.offlineMessageRes = R.string.deactivate_mobile_is_offline;
    // The error message slot and the error details slot both show the unpair_device text, while
    // the headline error uses its own string.
    this.errorMessageRes = R.string.unpair_device;
    this.errorRes = R.string.deactivate_deactivate_error;
    this.errorDetailsRes = R.string.unpair_device;
    this.imageRes = R.drawable.image_unpair;
  }

  public final int getTitleRes() {
    return titleRes;
  }

  public final int getDetailsRes() {
    return detailsRes;
  }

  public final int getMessageRes() {
    return messageRes;
  }

  public final int getCancelRes() {
    return cancelRes;
  }

  public final int getSecondaryLabelRes() {
    return secondaryLabelRes;
  }

  public final int getDeactivateLabelRes() {
    return deactivateLabelRes;
  }

  public final int getErrorRes() {
    return errorRes;
  }

  public final int getErrorMessageRes() {
    return errorMessageRes;
  }

  public final int getImageRes() {
    return imageRes;
  }

  public final int getErrorDetailsRes() {
    return errorDetailsRes;
  }

  public final int getOfflineMessageRes() {
    return offlineMessageRes;
  }

  public final int getOfflineTitleRes() {
    return offlineTitleRes;
  }

  public final int getSubtitleRes() {
    return subtitleRes;
  }

  public final int getLabelRes() {
    return labelRes;
  }

  /**
   * No check is made that the value is a real string resource. An invalid ID fails only when the
   * UI tries to look it up.
   */
  public final void setDetailsRes(int detailsRes) {
    this.detailsRes = detailsRes;
  }
}
