/*
 * Pairs an encrypted value, held as a Base64 string, with its IV bytes.
 */
package com.teltatec.v2.data;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class EncryptedValue {
    private final String encryptedValue;
    /**
     * The array is stored and returned as given, with no copy, so a change made through any holder
     * shows up for all of them.
     */
    private final byte[] iv;

    public EncryptedValue(String base64EncryptedValue, byte[] iv) {
        this.encryptedValue = base64EncryptedValue;
        this.iv = iv;
    }

    public String getEncryptedValue() {
        return encryptedValue;
    }

    public byte[] getIv() {
        return iv;
    }
}
