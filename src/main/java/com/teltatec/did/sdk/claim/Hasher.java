/*
 * Defines a byte-array hash function, plus a String overload that hashes the UTF-8 bytes.
 */
package com.teltatec.did.sdk.claim;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.nio.charset.StandardCharsets;

@Instrumented
public interface Hasher {
    byte[] hash(byte[] bytes);

    default byte[] hash(String toHash) {
        return hash(toHash.getBytes(StandardCharsets.UTF_8));
    }
}
