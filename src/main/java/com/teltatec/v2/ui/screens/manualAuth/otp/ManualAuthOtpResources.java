/*
 * Groups the string and drawable resource IDs for the manual-auth passcode screen: the copy,
 * copy-passcode and done labels, the title, the authentication-code label, a copy icon, and normal
 * and clicked circle shadows. Every field is final and initialized from R, so all instances return
 * identical IDs.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@StabilityInferred(parameters = 1)
@Instrumented
public final class ManualAuthOtpResources {
    public static final int STABLE = 0;
    @StringRes
    private final int copyPasscodeRes = R.string.copy_passcode;
    @DrawableRes
    private final int copyIconRes = R.drawable.ic_copy;
    @StringRes
    private final int doneRes = R.string.done;
    /**
     * Uses the same R.string.manual_auth_title ID as the title fields of the first manual-auth
     * screen.
     */
    @StringRes
    private final int titleRes = R.string.manual_auth_title;

    /**
     * The class supplies both the normal and the clicked shadow drawable. The caller chooses which
     * one to show.
     */
    @DrawableRes
    private final int circleShadowRes = R.drawable.otp_circle_shadow_blue_new;
    @DrawableRes
    private final int circleShadowClickedRes = R.drawable.otp_circle_shadow_clicked;
    @StringRes
    private final int vpnAuthCodeRes = R.string.vpn_auth_authentication_code;
    @StringRes
    private final int copyRes = R.string.copy;

    public final int getCopyPasscodeRes() {
        return this.copyPasscodeRes;
    }

    public final int getCopyIconRes() {
        return this.copyIconRes;
    }

    public final int getDoneRes() {
        return this.doneRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getCircleShadowRes() {
        return this.circleShadowRes;
    }

    public final int getCircleShadowClickedRes() {
        return this.circleShadowClickedRes;
    }

    public final int getVpnAuthCodeRes() {
        return this.vpnAuthCodeRes;
    }

    public final int getCopyRes() {
        return this.copyRes;
    }
}
