/*
 * Holds the data of one authentication request, lets the app approve or deny it, and can be passed
 * between Android components as a Parcelable. Approve and deny forward the same stored request id,
 * geo code and auth code to one flow method, and differ only in the action string "APPROVE" or
 * "DENY". The parcel format is seven strings in a fixed order, with the users array flattened to
 * its JSON text. The Parcel constructor reads them back in that same order.
 */
package com.teltatec.pingidsdkv2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

@Instrumented
public class AuthenticationObject implements Parcelable {

    private String requestId;
    private String authCode;
    private String clientContext;
    private String status;
    private String needsApproval;
    private JsonArray users;
    /**
     * Has no setter and is the only field the constructor marks non-null, so it stays fixed for
     * the object's life and goes with every approve or deny.
     */
    private final String geoCode;

    public AuthenticationObject(@Nullable String requestId, @Nullable String authCode,
                         @Nullable String clientContext, @Nullable String status, @Nullable String needsApproval,
                         @Nullable JsonArray users, @NonNull String geoCode) {
        this.requestId = requestId;
        this.authCode = authCode;
        this.clientContext = clientContext;
        this.status = status;
        this.needsApproval = needsApproval;
        this.users = users;
        this.geoCode = geoCode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value into the wrong field.
     */
    protected AuthenticationObject(@NonNull Parcel in) {
        this.requestId = in.readString();
        this.authCode = in.readString();
        this.clientContext = in.readString();
        this.status = in.readString();
        this.needsApproval = in.readString();
        final String usersJson = in.readString();
        // A null string means no users array was written. Otherwise the JSON text is parsed again,
        // and the cast throws if that text is not a JSON array.
        this.users = usersJson == null ? null : (JsonArray) JsonParser.parseString(usersJson);
        this.geoCode = in.readString();
    }

    public static final Creator<AuthenticationObject> CREATOR = new AuthenticationObjectCreator();

    /**
     * Sends the "APPROVE" action for this request, with the given user id; the outcome arrives on
     * callback.
     */
    public void approve(final Context context, final String userId,
                        final PingOne.PingOneAuthenticationStatusCallback callback) {
        PingOneSdkFlows.approveClaimAuthenticationCode(context, requestId, geoCode,
                authCode, userId, "APPROVE", callback);
    }

    /**
     * Same call as approve, with "DENY" as the action.
     */
    public void deny(final Context context, final String userId,
                     final PingOne.PingOneAuthenticationStatusCallback callback) {
        PingOneSdkFlows.approveClaimAuthenticationCode(context, requestId, geoCode,
                authCode, userId, "DENY", callback);
    }

    String getRequestId() {
        return requestId;
    }

    void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getClientContext() {
        return clientContext;
    }

    void setClientContext(String clientContext) {
        this.clientContext = clientContext;
    }

    String getAuthCode() {
        return authCode;
    }

    void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getStatus() {
        return status;
    }

    void setStatus(String status) {
        this.status = status;
    }

    public String getNeedsApproval() {
        return needsApproval;
    }

    void setNeedsApproval(String needsApproval) {
        this.needsApproval = needsApproval;
    }

    public JsonArray getUsers() {
        return users;
    }

    void setUsers(final JsonArray users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(authCode);
        dest.writeString(clientContext);
        dest.writeString(status);
        dest.writeString(needsApproval);
        // Stores users as JSON text, or as null when absent, so the Parcel constructor can tell an
        // empty array from no array.
        dest.writeString(users != null ? users.toString() : null);
        dest.writeString(geoCode);
    }
}
