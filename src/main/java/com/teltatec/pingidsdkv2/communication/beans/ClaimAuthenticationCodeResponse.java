/*
 * Read-only Gson binding of the reply to an authentication-code claim. It exposes the code's id,
 * value, client context, status, user-approval state and users through plain getters. The users
 * are kept as a raw JsonArray, so any caller must parse the entries itself.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ClaimAuthenticationCodeResponse {
    @SerializedName("id")
    private String id;

    @SerializedName("code")
    private String code;

    @SerializedName("clientContext")
    private String clientContext;

    @SerializedName("status")
    private String status;

    @SerializedName("userApproval")
    private String userApproval;

    /**
     * Left as an untyped JsonArray; nothing here maps its entries to model objects.
     */
    @SerializedName("users")
    private JsonArray users;

    public String getClientContext() {
        return clientContext;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getUserApproval() {
        return userApproval;
    }

    public JsonArray getUsers() {
        return users;
    }
}
