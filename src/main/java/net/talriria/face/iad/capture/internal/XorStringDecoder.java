/*
 * Holds one int key and turns encoded byte arrays back into UTF-8 strings with a chained XOR; an
 * empty array yields an empty string.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.nio.charset.StandardCharsets;

@Instrumented
public final class XorStringDecoder {
    public final int key;

    public XorStringDecoder(int key2) {
        this.key = key2;
    }

    // Each byte is XORed with the previous encoded byte and one little-endian byte of the key.
    public final String decode(byte[] encoded) {
        byte[] key2 = new byte[4];
        int i = this.key;
        key2[0] = (byte) (i & 255);
        key2[1] = (byte) ((i >> 8) & 255);
        key2[2] = (byte) ((i >> 16) & 255);
        key2[3] = (byte) ((i >> 24) & 255);
        byte[] decoded = new byte[encoded.length];
        // Starts at 0, so byte 0 is XORed with key byte 0 only; after that it holds the previous
        // encoded byte, not the decoded one.
        byte space = 0;
        for (int i2 = 0; i2 < encoded.length; i2++) {
            byte orig = (byte) ((space ^ encoded[i2]) ^ key2[i2 & 3]);
            decoded[i2] = orig;
            space = encoded[i2];
        }
        return new String(decoded, StandardCharsets.UTF_8);
    }
}
