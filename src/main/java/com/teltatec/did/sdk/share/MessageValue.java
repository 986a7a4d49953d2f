/*
 * Constant values for message claims. The share exchange uses SHARE as the type and VERSION as the
 * version, and RequestDecrypter rejects messages where either differs.
 */
package com.teltatec.did.sdk.share;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Values set in a message's claims, such as {@link MessageClaim#TYPE}.
 */
@Instrumented
public class MessageValue {
    public static final String VERSION = "2.0";
    public static final String REQUEST_SHARE = "request_share";
    public static final String SHARE = "share";
    public static final String CLAIM = "claim";
    public static final String EXPIRE_CLAIM = "expire_claim";
    public static final String SECURE_MESSAGE = "secure_message";

    private MessageValue() { }
}
