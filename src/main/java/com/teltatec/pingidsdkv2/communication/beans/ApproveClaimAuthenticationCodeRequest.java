/*
 * Request body for approving a claimed authentication code in the region given by regionCode. Gson
 * writes code, userApproval and an optional user object, and the code id is placed in the URL
 * path.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.PingOneSimpleUserModel;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class ApproveClaimAuthenticationCodeRequest extends RegionRequest {

	private static final String APPROVE_CLAIM_AUTH_CODE_REQUEST_URL_POSTFIX = "/authenticationCodes/%s";

    @NotNull
	@Override
	public String getServicePostfix() {
		// Inserts the id into the path template; for example, an id of "abc" gives
		// "/authenticationCodes/abc".
		return String.format(APPROVE_CLAIM_AUTH_CODE_REQUEST_URL_POSTFIX, this.id);
	}

    @Override
    public boolean isDatabaseUpdatedOnSuccess() {
        // This request reports no local database update on success.
        return false;
    }

    @SerializedName("code")
    private final String code;

    @SerializedName("userApproval")
    private final String userApproval;

    @SerializedName("user")
    private PingOneSimpleUserModel user;

    private final String id;

    public ApproveClaimAuthenticationCodeRequest(final Context context, final String regionCode, final String id, final String code, final String userId, final String mfaStatus) {
        super(context, regionCode);
        this.id = id;
        // The mfaStatus argument is sent as the JSON userApproval value.
        this.userApproval = mfaStatus;
        this.code = code;

        // A user object is built only when a userId is supplied; a null userId leaves user null.
        if ( userId != null) {
            this.user = new PingOneSimpleUserModel(userId);
        } else {
            this.user = null;
        }
    }

    @Override
    public String getRequestType() {
        // Uses the runtime class's fully qualified name, so a subclass reports its own name rather
        // than this one.
        return getClass().getName();
    }
}
