/*
 * Holds the resource ids that the enable-push screen draws from: string resources for its texts,
 * one drawable and two navigation destination ids. The constructor fixes every value, and only the
 * details text can be replaced later, through setDetailsRes.
 */
package com.teltatec.v2.ui.screens.enablePushScreen;

import javax.inject.Inject;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@Instrumented
@StabilityInferred(parameters = 0)
public final class EnablePushUIModel {
  public static final int stabilityFlags = 8;

  @StringRes
  private final int titleRes;

  @StringRes
  private int detailsRes;

  @StringRes
  private final int enablePushRes;

  @StringRes
  private final int skipRes;

  @StringRes
  private final int alternateTitleRes;

  @DrawableRes
  private final int imageRes;

  @IdRes
  private final int enablePushFragmentId;

  @IdRes
  private final int pairingFragmentId;

  @Inject
  public EnablePushUIModel() {
    titleRes = R.string.enable_notifications_title;
    detailsRes = R.string.enable_push_screen_details;
    enablePushRes = R.string.enable_push;
    skipRes = R.string.skip;
    // Starts as the same string as titleRes, so both title getters yield the same text unless one
    // of these assignments is changed.
    alternateTitleRes = R.string.enable_notifications_title;
    imageRes = R.drawable.image_notifications;
    enablePushFragmentId = R.id.enablePushFragment;
    pairingFragmentId = R.id.pairingFragment;
  }

  public final int getDetailsRes() {
    return detailsRes;
  }

  public final int getEnablePushRes() {
    return enablePushRes;
  }

  public final int getEnablePushFragmentId() {
    return enablePushFragmentId;
  }

  public final int getImageRes() {
    return imageRes;
  }

  public final int getAlternateTitleRes() {
    return alternateTitleRes;
  }

  public final int getSkipRes() {
    return skipRes;
  }

  public final int getTitleRes() {
    return titleRes;
  }

  public final int getPairingFragmentId() {
    return pairingFragmentId;
  }

  public final void setDetailsRes(int detailsRes) {
    this.detailsRes = detailsRes;
  }
}
