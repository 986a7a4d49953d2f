/*
 * Request bean for the "finalize_onboarding" call, sending fingerprint, device id, nickname,
 * password and session id; the password also carries Secret.
 */
package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class FinalizeOnboardingRequest extends BaseRequest2 {

    @SerializedName("finger_print")
    private String deviceFp;

    @SerializedName("id")
    private String deviceId;

    /**
     * With no SerializedName, this field goes out under its own name, "nickname".
     */
    private String nickname;

    @SerializedName("pass")
    @Secret
    private String password;

    @SerializedName("session_id")
    private String sessionId;

    public FinalizeOnboardingRequest() {
        super("finalize_onboarding");
    }
}
