package com.teltatec.pingidsdkv2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.communication.models.PingOneDataModel;
import com.teltatec.pingidsdkv2.communication.models.PingOnePushData;
import com.teltatec.pingidsdkv2.types.DenyReason;

import app.attestation.MobileConfirmationHandler;

@Keep
@Instrumented
public class NotificationObject implements Parcelable {

    public static final Parcelable.Creator<NotificationObject> CREATOR = new NotificationObjectCreator();

    private final PingOnePushData pingOnePushData;

    protected NotificationObject(@NonNull Parcel in) {
        // Must read the single value that writeToParcel writes. The class loader of
        // PingOnePushData lets the Parcel rebuild that type.
        this.pingOnePushData = (PingOnePushData) in.readValue(PingOnePushData.class.getClassLoader());
    }

    public NotificationObject(String data) {
        // If Gson yields null here, the null-checking accessors below answer null or false instead
        // of reading the payload.
        pingOnePushData = GsonInstrumentation.fromJson(new Gson(), data, PingOnePushData.class);
    }

    /**
     * Approving notification request
     *
     * @param context                   Context of application.
     * @param authenticationMethod      Authentication method.
     * @param numberMatchingPickedValue In case of number matching, the value the user picked.
     *                                  No number matching will be null.
     * @param callback                  Callback to be called when approval completed (see {@link PingOne.PingOneMobileConfirmationCallback}).
     **/
    public void approve(final Context context, final String authenticationMethod,
                        final Integer numberMatchingPickedValue,
                        final PingOne.PingOneMobileConfirmationCallback callback) {
        // A new handler is made for each call. numberMatchingPickedValue stays null when the push
        // has no number matching.
        MobileConfirmationHandler handler = new MobileConfirmationHandler();
        handler.handleUserAction(context, PingOneDataModel.USER_ACTION.APPROVE, authenticationMethod, numberMatchingPickedValue, pingOnePushData, callback);
    }

    /**
     * Approving notification request
     *
     * @param context                   Context of application.
     * @param authenticationMethod      Authentication method.
     * @param numberMatchingPickedValue In case of number matching, the value the user picked.
     *                                  No number matching will be null.
     * @param callback                  Callback to be called when approval completed (see {@link PingOne.PingOneSDKCallback}).
     **/
    @Deprecated
    public void approve(final Context context, final String authenticationMethod,
                        final @Nullable Integer numberMatchingPickedValue,
                        final PingOne.PingOneSDKCallback callback) {
        MobileConfirmationHandler handler = new MobileConfirmationHandler();
        handler.handleUserAction(context, PingOneDataModel.USER_ACTION.APPROVE, authenticationMethod, numberMatchingPickedValue, pingOnePushData, callback);
    }

    /**
     * Denying notification request
     *
     * @param context  Context of application.
     * @param callback Callback to be called when denial completed (see {@link PingOne.PingOneSDKCallback}).
     **/
    @Deprecated(since = "2.3.0")
    public void deny(Context context, final PingOne.PingOneSDKCallback callback) {
        // Same as the newer deny, but with no reason given.
        PingOneSdkFlows.denyPushRequest(context, null, pingOnePushData, callback);
    }

    /**
     * Denying notification request
     *
     * @param context    Context of application.
     * @param denyReason Reason for denying the request.
     * @param callback   Callback to be called when denial completed (see {@link PingOne.PingOneSDKCallback}).
     **/
    public void deny(Context context, DenyReason denyReason,
                     final PingOne.PingOneSDKCallback callback) {
        PingOneSdkFlows.denyPushRequest(context, denyReason, pingOnePushData, callback);
    }


    /**
     * Getting all supported number matching options
     *
     * @return Number matching options to be presented to the user in a specific order, or null if no number matching is defined.
     **/
    public int[] getNumberMatchingOptions() {
        // Null, not an empty array, is returned when the payload, its number matching model or its
        // options are missing.
        int[] options = null;
        if (pingOnePushData != null &&
                pingOnePushData.getNumberMatchingModel() != null &&
                pingOnePushData.getNumberMatchingModel().getOptions() != null) {
            options = pingOnePushData.getNumberMatchingModel().getOptions();
        }
        return options;
    }

    /**
     * Getting the specific number matching type
     *
     * @return Type of number matching or null of no number matching is defined
     **/
    public String getNumberMatchingType() {
        String type = null;
        if (pingOnePushData != null && pingOnePushData.getNumberMatchingModel() != null) {
            type = pingOnePushData.getNumberMatchingModel().getType();
        }
        return type;
    }

    /**
     * Getting the push timeout duration in seconds. If not sent from the server, default value is returned
     *
     * @return Timeout duration in seconds
     **/
    public int getTimeoutDuration() {
        // Falls back to 45 seconds when the timeout, its duration or its start time is missing.
        int timeoutDuration = 45;
        if (pingOnePushData != null && pingOnePushData.getTimeout() != null &&
                pingOnePushData.getTimeout().getDuration() != null &&
                pingOnePushData.getTimeout().getStartedAt() != null) {
            // Remaining time in milliseconds is startedAt (ms) plus duration (s) times 1000, minus
            // now. For example, duration 60 and startedAt 20000 ms before now give 40000 ms, so 40
            // is returned.
            long timeout = (-System.currentTimeMillis()
                    + pingOnePushData.getTimeout().getDuration() * 1000);
            // The cast applies to the millisecond sum before dividing by 1000. Nothing clamps the
            // result, so an expired push gives zero or a negative number.
            timeoutDuration = (int) (pingOnePushData.getTimeout().getStartedAt() + timeout) / 1000;
        }
        return timeoutDuration;
    }

    /**
     * Indicates if this is a cancel auth push notification or not
     *
     * @return (boolean) TRUE in case of a cancel auth push that is supposed to close the push screen on the device. False if it is a standard push.
     **/
    public boolean isCancelAuth() {
        // The push type is matched ignoring case. Both "cancel_auth" and "cancel_auth_cd" count as
        // a cancel push.
        return pingOnePushData != null && pingOnePushData.getPushType() != null &&
                (pingOnePushData.getPushType().equalsIgnoreCase("cancel_auth")
                        || pingOnePushData.getPushType().equalsIgnoreCase("cancel_auth_cd"));
    }

    /**
     * Indicates if this is a test notification or not
     *
     * @return (boolean) TRUE in case the push is a test push and not containing authentication data. False if it is a standard push.
     **/
    public boolean isTest() {
        // Only the push type "dry", in any case, marks a test push.
        return pingOnePushData != null && pingOnePushData.getPushType() != null &&
                pingOnePushData.getPushType().equalsIgnoreCase("dry");
    }

    /**
     * Retrieving the client context that was used when the push was sent from the server
     *
     * @return Client context
     **/
    public String getClientContext() {
        return pingOnePushData.getClientContext();
    }

    public JsonObject getApplicationContext() {
        return pingOnePushData.getApplicationContextObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the one value that the Parcel constructor reads back.
        dest.writeValue(this.pingOnePushData);
    }

    /**
     * Returns the raw push type, with no case folding.
     */
    String getPushType() {
        return this.pingOnePushData.getPushType();
    }
}
