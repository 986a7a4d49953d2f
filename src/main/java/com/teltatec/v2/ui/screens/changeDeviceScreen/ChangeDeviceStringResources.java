/*
 * The constructor assigns every field, and getters return the stored IDs as plain ints, leaving
 * lookup against a Context to the caller. Eight of the texts have setters: body, wallet body, the
 * other body variant, manual auth hint, QR title, subtitle, QR body and done. Callers can swap
 * them before reading. The remaining eleven IDs are final and keep their constructor values.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

/**
 * String and drawable resources for the change device screen.
 */
@StabilityInferred(parameters = 0)
@Instrumented
public final class ChangeDeviceStringResources {
    public static final int STABILITY = 8;

    @StringRes
    private final int titleRes;

    /**
     * Set to the same string as titleRes. Both are final, so the two getters always return equal
     * IDs.
     */
    @StringRes
    private final int titleAltRes;

    /**
     * Mutable, like the other fields that have a setter. The constructor value is only a default.
     */
    @StringRes
    private int bodyPartRes;

    @StringRes
    private int walletBodyRes;

    @StringRes
    private int braleDexBodyRes;

    @StringRes
    private final int continueButtonRes;

    /**
     * A third field holding the change device title, alongside titleRes and titleAltRes.
     */
    @StringRes
    private final int headingRes;

    @StringRes
    private int manualAuthHintRes;

    @StringRes
    private int qrScreenTitleRes;

    @StringRes
    private int subtitleRes;

    @StringRes
    private int qrBodyRes;

    @StringRes
    private final int qrImageDescRes;

    @StringRes
    private int doneRes;

    @StringRes
    private final int blockedTitleRes;

    /**
     * Same string as blockedTitleRes and also final, so the two never diverge.
     */
    @StringRes
    private final int blockedTitleAltRes;

    @StringRes
    private final int blockedMessageRes;

    @StringRes
    private final int closeRes;

    /**
     * A drawable rather than a string, as is statusBlockedIconRes. Both are final.
     */
    @DrawableRes
    private final int changeDeviceImageRes;

    @DrawableRes
    private final int statusBlockedIconRes;

    /**
     * No check is made that the argument is a string resource. Any int is stored as-is and
     * returned by getQrScreenTitleRes.
     */
    public final void setQrScreenTitleRes(int qrScreenTitleRes) {
        this.qrScreenTitleRes = qrScreenTitleRes;
    }

    /**
     * Every field gets a non-default value here, so a getter returns zero only if a setter stored
     * zero.
     */
    public ChangeDeviceStringResources() {
        this.titleRes = R.string.change_device_title;
        this.titleAltRes = R.string.change_device_title;
        this.bodyPartRes = R.string.change_device_body_part;
        this.walletBodyRes = R.string.change_device_body_part_wallet;
        this.braleDexBodyRes = R.string.change_device_body_part_forge_rock;
        this.continueButtonRes = R.string.continue_button;
        this.headingRes = R.string.change_device_title;
        this.manualAuthHintRes = R.string.manual_auth_security_key_hint;
        this.qrScreenTitleRes = R.string.change_device_qr_screen_title;
        this.subtitleRes = R.string.change_device_subtitle_new;
        this.qrBodyRes = R.string.change_device_qr_screen_body_part_new;
        this.qrImageDescRes = R.string.change_device_qr_code_image_des;
        this.doneRes = R.string.done;
        this.blockedTitleRes = R.string.pin_blocked_title;
        this.blockedTitleAltRes = R.string.pin_blocked_title;
        this.blockedMessageRes = R.string.change_device_blocked_message;
        this.closeRes = R.string.close;
        this.changeDeviceImageRes = R.drawable.image_change_device;
        this.statusBlockedIconRes = R.drawable.status_blocked;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getStatusBlockedIconRes() {
        return this.statusBlockedIconRes;
    }

    public final int getBlockedTitleRes() {
        return this.blockedTitleRes;
    }

    public final int getBlockedTitleAltRes() {
        return this.blockedTitleAltRes;
    }

    public final int getBlockedMessageRes() {
        return this.blockedMessageRes;
    }

    public final int getBodyPartRes() {
        return this.bodyPartRes;
    }

    public final int getBraleDexBodyRes() {
        return this.braleDexBodyRes;
    }

    public final int getWalletBodyRes() {
        return this.walletBodyRes;
    }

    public final int getCloseRes() {
        return this.closeRes;
    }

    public final int getSubtitleRes() {
        return this.subtitleRes;
    }

    public final int getDoneRes() {
        return this.doneRes;
    }

    public final int getChangeDeviceImageRes() {
        return this.changeDeviceImageRes;
    }

    public final int getHeadingRes() {
        return this.headingRes;
    }

    public final int getContinueButtonRes() {
        return this.continueButtonRes;
    }

    public final int getManualAuthHintRes() {
        return this.manualAuthHintRes;
    }

    public final int getQrBodyRes() {
        return this.qrBodyRes;
    }

    public final int getQrImageDescRes() {
        return this.qrImageDescRes;
    }

    public final int getQrScreenTitleRes() {
        return this.qrScreenTitleRes;
    }

    public final int getTitleAltRes() {
        return this.titleAltRes;
    }

    /**
     * Setters only overwrite their field and derive nothing from it. The change is seen on the
     * next getter call, and an already rendered screen is not affected.
     */
    public final void setBodyPartRes(int bodyPartRes) {
        this.bodyPartRes = bodyPartRes;
    }

    public final void setBraleDexBodyRes(int braleDexBodyRes) {
        this.braleDexBodyRes = braleDexBodyRes;
    }

    public final void setWalletBodyRes(int walletBodyRes) {
        this.walletBodyRes = walletBodyRes;
    }

    public final void setSubtitleRes(int subtitleRes) {
        this.subtitleRes = subtitleRes;
    }

    public final void setDoneRes(int doneRes) {
        this.doneRes = doneRes;
    }

    public final void setManualAuthHintRes(int manualAuthHintRes) {
        this.manualAuthHintRes = manualAuthHintRes;
    }

    public final void setQrBodyRes(int qrBodyRes) {
        this.qrBodyRes = qrBodyRes;
    }
}
