package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.base64.Base64Util;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Comparator;

/** Contains a generated salt.
 * <p>
 * Salting is an operation performed in the process of hashing, it looks like this: hashFunction(salt + dataToHash).
 */
@Instrumented
public class Salt implements Comparable<Salt> {

    /**
     * Every salt is exactly this many bytes. Both constructors reject any other length.
     */
    private static final int SALT_BYTES = 16;
    private static final SecureRandom secureRandom = new SecureRandom();
    private final byte[] bytes;

    /**
     * The length check runs on the decoded bytes, so text that decodes to anything but 16 bytes is
     * rejected.
     */
    public Salt(String encoded) {
        this(Base64Util.decode(encoded));
    }

    public Salt(byte[] saltBytes) {
        if (saltBytes.length != SALT_BYTES) {
            throw new IllegalArgumentException("Salt bytes must be + " + SALT_BYTES +
                    " but was " + saltBytes.length);
        }
        // The bytes are copied so later changes to the caller's array cannot alter this salt.
        // getBytes copies too.
        bytes = Arrays.copyOf(saltBytes, saltBytes.length);
    }

    /**
     * Generate a new random {@link Salt}. Generated with {@link SecureRandom}.
     */
    public static Salt newRandomSalt() {
        byte[] saltBytes = new byte[SALT_BYTES];
        secureRandom.nextBytes(saltBytes);
        return new Salt(saltBytes);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Salt salt = (Salt) o;
        return Arrays.equals(bytes, salt.bytes);
    }

    /**
     * Return a copy of the bytes
     */
    public byte[] getBytes() {
        return Arrays.copyOf(bytes, bytes.length);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return Base64Util.encodeToString(bytes);
    }

    @Override
    public int compareTo(Salt o) {
        // Salts are ordered by their Base64 text, not by unsigned or signed byte values.
        return Comparator.comparing(Object::toString)
                .compare(this, o);
    }
}
