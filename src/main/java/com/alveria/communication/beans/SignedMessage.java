/*
 * Holds an issued-at value, an identifier, a body and a signature as strings and formats them into
 * one JSON object through a fixed template. The filtered method instead passes only the body
 * string through Gson, so its output is that string as a quoted, escaped JSON literal.
 */
package com.alveria.communication.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import timber.log.Timber;

public class SignedMessage {

    /**
     * iat, jti and body are inserted without quotes, so each must already be JSON text such as a
     * number or an object; only the signature is quoted. String.format prints a null field as
     * null.
     */
    private static final String JSON_SIGNED_MESSAGE =
            "{\"iat\":%s,\"jti\":%s,\"body\":%s,\"signature\": \"%s\"}";

    private String iat;
    private String jti;
    private String body;
    @Secret
    @Masked
    private String signature;

    public String getBody() {
        return body;
    }

    public String getIat() {
        return iat;
    }

    public String getJti() {
        return jti;
    }

    public String getSignature() {
        return signature;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setIat(String iat) {
        this.iat = iat;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String toJsonString() {
        return String.format(JSON_SIGNED_MESSAGE, iat, jti, body, signature);
    }

    public String toFilteredJsonString() {
        try {
            Gson gson = new GsonBuilder()
                    .setExclusionStrategies(new AnnotationExclusionStrategy())
                    .create();
            String json = gson == null ? gson.toJson(this.body) : GsonInstrumentation.toJson(gson, this.body);
            return json;
        } catch (Throwable e) {
            Timber.e(e, "Cannot serialize object %s", this.body.getClass().getName());
            return "";
        }
    }
}
