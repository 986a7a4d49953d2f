/*
 * Maps a user's id, username, email, nested name and environment to JSON through Gson
 * @SerializedName keys. It declares no accessors, so its fields are reachable only through
 * reflection such as Gson's.
 */
package com.teltatec.pingidsdkv2.communication.models;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class PingOneUser {
    @SerializedName("id")
    private String id;
    @SerializedName("username")
    private String username;
    @SerializedName("name")
    private PingOneUserNameModel name;
    @SerializedName("environment")
    private PingOneEnvironment environment;
    @SerializedName("email")
    private String email;
}
