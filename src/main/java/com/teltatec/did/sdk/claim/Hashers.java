/*
 * Supplies Hasher instances backed by java.security.MessageDigest for SHA-256, turning an
 * unavailable algorithm into an unchecked DidException.
 */
package com.teltatec.did.sdk.claim;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.DidException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Instrumented
public final class Hashers {

    private static final String SHA_256 = "SHA-256";

    private Hashers() {}

    private static MessageDigest getMessageDigest(String hashAlgorithm) {
        try {
            return MessageDigest.getInstance(hashAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new DidException("Unable to get MessageDigest instance with " + hashAlgorithm, e);
        }
    }

    private static Hasher newHasher(String algorithm) {
        // Gets a new MessageDigest on every call, so no digest state is shared between calls or
        // threads using the same Hasher.
        return data -> getMessageDigest(algorithm).digest(data);

    }

    public static Hasher sha256() {
        return newHasher(SHA_256);
    }
}
