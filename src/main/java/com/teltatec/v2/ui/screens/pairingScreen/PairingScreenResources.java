/*
 * Holds the resource and navigation ids that the pairing screen reads. The image, labels and
 * button texts are fixed at construction, while the body and popup texts can be replaced through
 * setters. Every value is a plain int id, and no setter checks that the id it receives names a
 * string resource.
 */
package com.teltatec.v2.ui.screens.pairingScreen;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@StabilityInferred(parameters = 0)
@Instrumented
public final class PairingScreenResources {
    public static final int stabilityVersion = 8;
    @DrawableRes
    private final int scanImageRes;
    @StringRes
    private final int scanQrCodeLabelRes;
    @StringRes
    private final int enterPairingKeyRes;
    @StringRes
    private final int scanButtonRes;
    /**
     * scanQrCodeRes and scanQrCodeLabelRes both start as the scan_qr_code string and are final, so
     * they always hold the same id.
     */
    @StringRes
    private final int scanQrCodeRes;
    @StringRes
    private final int subtitleRes;
    /**
     * From here down the fields are mutable and each one has its own setter, so a caller can
     * switch the body and popup texts after construction.
     */
    @StringRes
    private int bodyRes;
    @StringRes
    private int popupLinkRes;
    /**
     * Starts with the same string as popupLinkRes and differs from it only after
     * setPopupSecondLinkRes is called.
     */
    @StringRes
    private int popupSecondLinkRes;
    @StringRes
    private int popupSubTitleRes;
    @StringRes
    private int popupBody1Res;
    @StringRes
    private int popupBody2Res;
    @StringRes
    private int popupBody3Res;
    @StringRes
    private int popupBody4Res;
    /**
     * Navigation destination ids for manual pairing and for scanning; unlike the other fields they
     * carry no resource annotation, so lint does not check what kind of id they hold.
     */
    private final int manualPairingFragmentId = R.id.manualPairingFragment;
    private final int scanFragmentId = R.id.scanFragment;

    /**
     * Assigns each final field without an initializer exactly once, as Java requires, and gives
     * the mutable fields their starting text.
     */
    public PairingScreenResources() {
        this.scanQrCodeRes = R.string.scan_qr_code;
        this.subtitleRes = R.string.pairing_screen_sub;
        this.bodyRes = R.string.pairing_screen_body;
        this.popupLinkRes = R.string.pairing_screen_popup_link;
        this.popupSecondLinkRes = R.string.pairing_screen_popup_link;
        this.popupSubTitleRes = R.string.pairing_screen_popup_sub_title;
        this.popupBody1Res = R.string.pairing_screen_popup_body_1;
        this.popupBody2Res = R.string.pairing_screen_popup_body_2;
        this.popupBody3Res = R.string.pairing_screen_popup_body_3;
        this.popupBody4Res = R.string.pairing_screen_popup_body_4;
        this.scanButtonRes = R.string.scan;
        this.enterPairingKeyRes = R.string.enter_pairing_key;
        this.scanQrCodeLabelRes = R.string.scan_qr_code;
        this.scanImageRes = R.drawable.image_scan;
    }

    public final int getBodyRes() {
        return this.bodyRes;
    }

    public final int getScanImageRes() {
        return this.scanImageRes;
    }

    public final int getScanQrCodeLabelRes() {
        return this.scanQrCodeLabelRes;
    }

    public final int getEnterPairingKeyRes() {
        return this.enterPairingKeyRes;
    }

    public final int getScanButtonRes() {
        return this.scanButtonRes;
    }

    public final int getSubtitleRes() {
        return this.subtitleRes;
    }

    public final int getScanQrCodeRes() {
        return this.scanQrCodeRes;
    }

    public final int getManualPairingFragmentId() {
        return this.manualPairingFragmentId;
    }

    public final int getScanFragmentId() {
        return this.scanFragmentId;
    }

    public final int getPopupBody1Res() {
        return this.popupBody1Res;
    }

    public final int getPopupBody2Res() {
        return this.popupBody2Res;
    }

    public final int getPopupBody3Res() {
        return this.popupBody3Res;
    }

    public final int getPopupBody4Res() {
        return this.popupBody4Res;
    }

    public final int getPopupSubTitleRes() {
        return this.popupSubTitleRes;
    }

    public final int getPopupSecondLinkRes() {
        return this.popupSecondLinkRes;
    }

    public final int getPopupLinkRes() {
        return this.popupLinkRes;
    }

    /**
     * Each setter overwrites the stored id without any check, and the matching getter returns
     * whatever was set last.
     */
    public final void setBodyRes(int i) {
        this.bodyRes = i;
    }

    public final void setPopupBody1Res(int i) {
        this.popupBody1Res = i;
    }

    public final void setPopupBody2Res(int i) {
        this.popupBody2Res = i;
    }

    public final void setPopupBody3Res(int i) {
        this.popupBody3Res = i;
    }

    public final void setPopupBody4Res(int i) {
        this.popupBody4Res = i;
    }

    public final void setPopupSubTitleRes(int i) {
        this.popupSubTitleRes = i;
    }

    public final void setPopupSecondLinkRes(int i) {
        this.popupSecondLinkRes = i;
    }

    public final void setPopupLinkRes(int i) {
        this.popupLinkRes = i;
    }
}
