package com.teltatec.pingidsdkv2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Carries the key from a pairing request. Both approve variants hand it unchanged to PingOne.pair.
 */
@Instrumented
public class PairingObject implements Parcelable {

    private final String pairingKey;

    public PairingObject(String pairingKey) {
        this.pairingKey = pairingKey;
    }

    /**
     * Reads the single string that writeToParcel writes.
     */
    protected PairingObject(@NonNull Parcel in) {
        this.pairingKey = in.readString();
    }

    public static final Creator<PairingObject> CREATOR = new PairingObjectCreator();

    /**
     * Approving pairing request
     *
     * @param context  Context of application.
     * @param callback Callback to receive response from server.
     **/
    @Deprecated
    public void approve(final Context context,
                        final PingOne.PingOneSDKCallback callback) {
        // Older callback type; the overload below takes a PingOneSDKPairingCallback instead.
        PingOne.pair(context, pairingKey, callback);
    }

    /**
     * Approving pairing request
     *
     * @param context  Context of application.
     * @param callback Callback to receive response from server.
     **/
    public void approve(final Context context,
                        final PingOne.PingOneSDKPairingCallback callback) {
        PingOne.pair(context, pairingKey, callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pairingKey);
    }
}
