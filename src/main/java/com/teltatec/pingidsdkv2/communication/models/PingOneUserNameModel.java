/*
 * Holds a user's family and given name under matching Gson keys, with no accessors declared.
 */
package com.teltatec.pingidsdkv2.communication.models;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class PingOneUserNameModel {
    @SerializedName("family")
    private String family;
    @SerializedName("given")
    private String given;
}
