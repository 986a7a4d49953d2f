package com.teltatec.did.sdk.base64;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jose4j.base64url.internal.apache.commons.codec.binary.Base64;

@Instrumented
public class Base64Util {

    /**
     * Line length -1 turns off line breaks, and true selects the URL-safe alphabet, whose output
     * has no '=' padding. For example, 2 bytes encode to 3 characters.
     */
    private static final Base64 BASE_64_URL = new Base64(-1, null, true);

    private Base64Util() {}

    /**
     * Encode bytes to a String using a URL-safe encoder
     * @param bytes data to encode
     * @return encoded String
     */
    public static String encodeToString(byte[] bytes) {
        return BASE_64_URL.encodeToString(bytes);
    }

    /**
     * Decode a base 64 URL safe string
     * @param base64 accepts both URL and non-URL safe and ignores padding
     * @return  decoded bytes
     */
    public static byte[] decode(String base64) {
        return BASE_64_URL.decode(base64);
    }
}
