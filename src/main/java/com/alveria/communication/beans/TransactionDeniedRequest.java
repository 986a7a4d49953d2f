/*
 * Request bean for the "trans_denied" call, reporting the session id and the user's action under
 * "session_id" and "user_action".
 */
package com.alveria.communication.beans;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class TransactionDeniedRequest extends BaseRequest2 {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("user_action")
    private String userAction;

    public TransactionDeniedRequest() {
        super("trans_denied");
    }
}
