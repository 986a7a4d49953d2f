// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: a push notification received for a push mechanism, which the user
// accepts or denies; the answer goes back to the mechanism's push server.
package org.braledex.android.auth;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class m1_2 {
    private final String id;
    private final String mechanismUid;
    private final String messageId;
    private final String challenge;
    private final String message;
    private final String contextInfo;
    private final int ttl;
    private final long timeAdded;
    private final r1_2 pushType;
    private final int[] numbers;
    private boolean approved;

    /** The client that handed this notification out; it sends the answer. */
    transient s client;

    m1_2(String mechanismUid, String messageId, String challenge, String message, String contextInfo,
         int ttl, long timeAdded, r1_2 pushType, int[] numbers, boolean approved) {
        this.id = mechanismUid + "-" + timeAdded;
        this.mechanismUid = mechanismUid;
        this.messageId = messageId;
        this.challenge = challenge;
        this.message = message;
        this.contextInfo = contextInfo;
        this.ttl = ttl;
        this.timeAdded = timeAdded;
        this.pushType = pushType;
        this.numbers = numbers;
        this.approved = approved;
    }

    public String getId() {
        return id;
    }

    /** The server's message id. */
    public String v() {
        return messageId;
    }

    /** The uid of the mechanism it was sent to. */
    public String x() {
        return mechanismUid;
    }

    /** Seconds the notification may be answered in. */
    public int F() {
        return ttl;
    }

    /** When it was received. */
    public Calendar D() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeAdded);
        return calendar;
    }

    /** When it expires. */
    public Calendar E() {
        Calendar calendar = D();
        calendar.add(Calendar.SECOND, ttl);
        return calendar;
    }

    public r1_2 C() {
        return pushType;
    }

    /** The numbers to choose from for a challenge push, else null. */
    public int[] y() {
        return numbers;
    }

    /** The message to show. */
    public String w() {
        return message;
    }

    /** The sign-in's context (JSON, may hold a location), or null. */
    public String t() {
        return contextInfo;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > E().getTimeInMillis();
    }

    String challenge() {
        return challenge;
    }

    void answered(boolean approved) {
        this.approved = approved;
    }

    public void accept(u<Void> listener) {
        send(true, null, listener);
    }

    /** Accepts a challenge push with the number the user chose. */
    public void accept(String challengeResponse, u<Void> listener) {
        send(true, challengeResponse, listener);
    }

    /** Accepts a biometric push once the user passes the biometric (or device credential) prompt. */
    public void accept(String title, String subtitle, boolean allowDeviceCredentials,
                       FragmentActivity activity, u<Void> listener) {
        BiometricPrompt.PromptInfo.Builder info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title != null ? title : "")
                .setSubtitle(subtitle);
        if (allowDeviceCredentials) {
            info.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG
                    | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        } else {
            info.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .setNegativeButtonText(activity.getString(android.R.string.cancel));
        }
        new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                send(true, null, listener);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                listener.a(new SecurityException("Biometric check failed: " + errString));
            }
        }).authenticate(info.build());
    }

    public void deny(u<Void> listener) {
        send(false, null, listener);
    }

    private void send(boolean approve, String challengeResponse, u<Void> listener) {
        if (client == null) {
            listener.a(new IllegalStateException("The notification was not handed out by a client"));
            return;
        }
        client.respond(this, approve, challengeResponse, listener);
    }

    /** The notification as JSON, as the storage client keeps it. */
    public String d() {
        try {
            JSONArray list = null;
            if (numbers != null) {
                list = new JSONArray();
                for (int number : numbers) {
                    list.put(number);
                }
            }
            return new JSONObject()
                    .put("mechanismUid", mechanismUid)
                    .put("messageId", messageId)
                    .put("challenge", challenge)
                    .put("message", message)
                    .put("contextInfo", contextInfo)
                    .put("ttl", ttl)
                    .put("timeAdded", timeAdded)
                    .put("pushType", pushType.name())
                    .put("numbers", list)
                    .put("approved", approved)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The notification from its JSON, or null when the JSON is not a notification. */
    public static m1_2 q(String json) {
        try {
            JSONObject o = new JSONObject(json);
            JSONArray list = o.optJSONArray("numbers");
            int[] numbers = null;
            if (list != null) {
                numbers = new int[list.length()];
                for (int i = 0; i < numbers.length; i++) {
                    numbers[i] = list.getInt(i);
                }
            }
            return new m1_2(o.getString("mechanismUid"), o.getString("messageId"), o.getString("challenge"),
                    o.optString("message", null), o.optString("contextInfo", null), o.getInt("ttl"),
                    o.getLong("timeAdded"), r1_2.valueOf(o.getString("pushType")), numbers,
                    o.getBoolean("approved"));
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "PushNotification(id=" + id + ", messageId=" + messageId + ", type=" + pushType
                + ", approved=" + approved + ")";
    }
}
