/*
 * Holds the three fixed string resource IDs that the organization-selection screen reads: its
 * title, the generate-code action and the select-organization prompt. All fields are final, so
 * each getter returns the same ID every time.
 */
package com.teltatec.v2.ui.screens.manualAuth.selectOrganization;

import androidx.annotation.StringRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@StabilityInferred(parameters = 1)
@Instrumented
public final class SelectOrganizationUiModel {
    public static final int stability = 0;
    /**
     * This is the same title resource the QR manual-auth UI model uses.
     */
    @StringRes
    private final int titleRes = R.string.manual_auth_title;
    @StringRes
    private final int generateCodeRes = R.string.manual_auth_generate_code;
    @StringRes
    private final int selectOrgRes = R.string.manual_auth_select_org;

    public final int getTitle() {
        return this.titleRes;
    }

    public final int getGenerateCode() {
        return this.generateCodeRes;
    }

    public final int getSelectOrg() {
        return this.selectOrgRes;
    }
}
