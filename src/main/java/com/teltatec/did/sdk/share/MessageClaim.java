/*
 * Constant claim names used in share messages. RequestEncrypter writes them into JWT claims, and
 * RequestDecrypter reads type, version and unique_token back.
 */
package com.teltatec.did.sdk.share;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Claims within messages.
 */
@Instrumented
public class MessageClaim {
    public static final String TYPE = "type";
    public static final String VERSION = "version";
    public static final String PAYLOAD = "payload";
    public static final String UNIQUE_TOKEN = "unique_token";
    public static final String DATA = "data";
    public static final String DICTIONARY = "dictionary";

    private MessageClaim() { }
}
