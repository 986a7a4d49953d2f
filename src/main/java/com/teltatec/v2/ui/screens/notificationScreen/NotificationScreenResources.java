/*
 * Holds the resource and navigation ids that the notification screen reads; all of them are fixed
 * at construction except detailsRes, which setDetailsRes can replace.
 */
package com.teltatec.v2.ui.screens.notificationScreen;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@StabilityInferred(parameters = 0)
@Instrumented
public final class NotificationScreenResources {
    public static final int stabilityVersion = 8;
    @DrawableRes
    private final int imageRes;
    /**
     * Uses the same string as titleRes, and both fields are final, so the dialog title and the
     * screen title always show the same text.
     */
    @StringRes
    private final int dialogTitleRes = R.string.enable_notifications_title;
    @StringRes
    private final int titleRes = R.string.enable_notifications_title;
    @StringRes
    private int detailsRes = R.string.notifications_screen_details;
    @StringRes
    private final int continueButtonRes = R.string.continue_button;
    /**
     * Navigation destination ids, one for this screen and one for the pairing screen.
     */
    @IdRes
    private final int notificationFragmentId = R.id.notificationFragment;
    @IdRes
    private final int pairingFragmentId = R.id.pairingFragment;

    public NotificationScreenResources() {
        int i = R.drawable.image_notifications;
        this.imageRes = i;
    }

    public final int getDetailsRes() {
        return this.detailsRes;
    }

    public final int getImageRes() {
        return this.imageRes;
    }

    public final int getDialogTitleRes() {
        return this.dialogTitleRes;
    }

    public final int getContinueButtonRes() {
        return this.continueButtonRes;
    }

    public final int getNotificationFragmentId() {
        return this.notificationFragmentId;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final void setDetailsRes(int i) {
        this.detailsRes = i;
    }

    public final int getPairingFragmentId() {
        return this.pairingFragmentId;
    }
}
