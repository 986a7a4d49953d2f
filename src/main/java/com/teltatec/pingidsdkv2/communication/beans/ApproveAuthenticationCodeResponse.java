/*
 * Response body of an authentication-code approval, mapped by Gson, exposing only its status
 * field.
 */
package com.teltatec.pingidsdkv2.communication.beans;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ApproveAuthenticationCodeResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return this.status;
    }
}
