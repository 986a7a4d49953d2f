package com.teltatec.v2.ui.screens.aboutScreen;

import javax.inject.Inject;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@StabilityInferred(parameters = 1)
@Instrumented
public final class AboutUiModel {
    @StringRes private final int aboutTitleRes = R.string.about;
    @StringRes private final int copyright1Res = R.string.about_copyright_1;
    @StringRes private final int copyright2Res = R.string.about_copyright_2;
    @StringRes private final int copyright3Res = R.string.about_copyright_3;
    @StringRes private final int copyright4Res = R.string.about_copyright_4;
    @StringRes private final int deactivatedRes = R.string.deactivate_device_unpaired;
    @StringRes private final int noLongerValidRes = R.string.device_is_no_longer_valid;
    /**
     * logoRes is a string resource, separate from the logo image ID logoDrawableRes further down.
     */
    @StringRes private final int logoRes = R.string.ping_id_logo;
    @StringRes private final int noLogFileRes = R.string.no_log_file_found;
    @StringRes private final int noNetworkRes = R.string.no_network_connection;
    @StringRes private final int okButtonRes = R.string.ok_button;
    @StringRes private final int privacyPolicyRes = R.string.privacy_policy;
    @StringRes private final int sendLogsRes = R.string.settings_send_logs;
    @StringRes private final int sendLogFailedRes = R.string.send_log_failed_toast;
    @StringRes private final int logSentRes = R.string.log_sent_successfully;
    @StringRes private final int serverUnreachableRes = R.string.error_server_is_unreachable_title;
    @StringRes private final int supportIdRes = R.string.support_id;
    @StringRes private final int noNetworkVerifyRes = R.string.no_network_connection_please_verify;
    @StringRes private final int tapToCopyRes = R.string.tap_to_copy;
    @DrawableRes private final int logoDrawableRes = R.drawable.ping_identity_square_logo;
    @DrawableRes private final int copySupportIdIconRes = R.drawable.ic_copy_support_id;

    @Inject
    public AboutUiModel() {
    }

    /**
     * The getters only return the stored IDs; none of them resolve or cache text.
     */
    public final int getAboutTitleRes() {
        return this.aboutTitleRes;
    }

    public final int getTapToCopyRes() {
        return this.tapToCopyRes;
    }

    public final int getCopySupportIdIconRes() {
        return this.copySupportIdIconRes;
    }

    public final int getCopyright1Res() {
        return this.copyright1Res;
    }

    public final int getCopyright2Res() {
        return this.copyright2Res;
    }

    public final int getCopyright3Res() {
        return this.copyright3Res;
    }

    public final int getCopyright4Res() {
        return this.copyright4Res;
    }

    public final int getDeactivatedRes() {
        return this.deactivatedRes;
    }

    public final int getNoLongerValidRes() {
        return this.noLongerValidRes;
    }

    public final int getLogoDrawableRes() {
        return this.logoDrawableRes;
    }

    public final int getLogoRes() {
        return this.logoRes;
    }

    public final int getNoLogFileRes() {
        return this.noLogFileRes;
    }

    public final int getNoNetworkRes() {
        return this.noNetworkRes;
    }

    public final int getOkButtonRes() {
        return this.okButtonRes;
    }

    public final int getPrivacyPolicyRes() {
        return this.privacyPolicyRes;
    }

    public final int getSendLogsRes() {
        return this.sendLogsRes;
    }

    public final int getSendLogFailedRes() {
        return this.sendLogFailedRes;
    }

    public final int getLogSentRes() {
        return this.logSentRes;
    }

    public final int getServerUnreachableRes() {
        return this.serverUnreachableRes;
    }

    public final int getSupportIdRes() {
        return this.supportIdRes;
    }

    public final int getNoNetworkVerifyRes() {
        return this.noNetworkVerifyRes;
    }
}
