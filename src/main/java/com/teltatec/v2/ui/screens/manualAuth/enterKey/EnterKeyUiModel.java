/*
 * Holds the string resource IDs shown on the manual-auth enter-key screen, plus a reference to the
 * shared ManualAuthNavigator. Only the subtitle can be changed after construction; every other ID
 * is final. The @Inject constructor lets Dagger create it, and each instance carries its own copy
 * of the mutable subtitle.
 */
package com.teltatec.v2.ui.screens.manualAuth.enterKey;

import javax.inject.Inject;

import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;
import com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthNavigationRoutes;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
@Instrumented
public final class EnterKeyUiModel {
    public static final int $stable = 8;
    /**
     * The one mutable ID; setEnterKeySubtitleRes replaces it and getEnterKeySubtitleRes returns
     * the current value.
     */
    @StringRes
    private int enterKeySubtitleRes = R.string.manual_auth_enter_key_subtitle;
    @StringRes
    private final int titleRes = R.string.manual_auth_title;
    @StringRes
    private final int generateCodeRes = R.string.manual_auth_generate_code;
    @StringRes
    private final int placeholderRes = R.string.manual_auth_enter_key_placeholder;
    @StringRes
    private final int orgNameRes = R.string.manual_auth_enter_key_org_name;
    /**
     * Points at a vpn_auth string, as organizationRes does, so edits to those strings also change
     * this screen.
     */
    @StringRes
    private final int changeRes = R.string.vpn_auth_change;
    @StringRes
    private final int selectOrgTitleRes = R.string.manual_auth_select_org_title;
    @StringRes
    private final int enterKeyButtonRes = R.string.manual_auth_enter_key_button;
    @StringRes
    private final int organizationRes = R.string.vpn_auth_organization;
    @StringRes
    private final int invalidKeyRes = R.string.manual_auth_invalid_key;
    @StringRes
    private final int selectOrgMsgRes = R.string.manual_auth_select_org_msg;
    /**
     * Always the ManualAuthNavigator singleton, so every EnterKeyUiModel shares one navigator
     * object.
     */
    @NotNull
    private final ManualAuthNavigationRoutes.ManualAuthNavigator navigation = ManualAuthNavigationRoutes.ManualAuthNavigator.INSTANCE;

    /**
     * Empty because every field has an initializer; EnterKeyUiModelFactory.newInstance() calls it.
     */
    @Inject
    public EnterKeyUiModel() {
    }

    @NotNull
    public final ManualAuthNavigationRoutes.ManualAuthNavigator getNavigation() {
        return this.navigation;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getEnterKeySubtitleRes() {
        return this.enterKeySubtitleRes;
    }

    public final int getChangeRes() {
        return this.changeRes;
    }

    public final int getOrganizationRes() {
        return this.organizationRes;
    }

    public final int getEnterKeyButtonRes() {
        return this.enterKeyButtonRes;
    }

    public final int getOrgNameRes() {
        return this.orgNameRes;
    }

    public final int getPlaceholderRes() {
        return this.placeholderRes;
    }

    public final int getSelectOrgTitleRes() {
        return this.selectOrgTitleRes;
    }

    public final int getGenerateCodeRes() {
        return this.generateCodeRes;
    }

    public final int getInvalidKeyRes() {
        return this.invalidKeyRes;
    }

    public final int getSelectOrgMsgRes() {
        return this.selectOrgMsgRes;
    }

    public final void setEnterKeySubtitleRes(int enterKeySubtitleRes) {
        this.enterKeySubtitleRes = enterKeySubtitleRes;
    }
}
