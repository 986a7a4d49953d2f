package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Objects;

import org.jose4j.lang.ByteUtil;

/** Contains data together with a {@link Salt}. This is a unique salt value per piece of data that will be hashed.
 * <p>
 * The data is salted before placing it through a hash algorithm.
 * </p>*/
@Instrumented
public class SaltedData implements Comparable<SaltedData> {

    private final String data;
    private final Salt salt;

    /**
     * Neither argument is checked. A null data or salt only fails later, in toBytes or compareTo.
     */
    public SaltedData(String data, Salt salt) {
        this.data = data;
        this.salt = salt;
    }

    /**
     * A fresh random salt is used on every call, so the same data salted twice gives unequal
     * objects.
     */
    public static SaltedData createWithData(String data) {
        Salt salt = Salt.newRandomSalt();
        return new SaltedData(data, salt);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SaltedData that = (SaltedData) o;
        return Objects.equals(data, that.data) &&
                Objects.equals(salt, that.salt);
    }

    public String getData() {
        return data;
    }

    public Salt getSalt() {
        return salt;
    }

    @Override
    public int hashCode() {
        return Objects.hash(data, salt);
    }

    /**
     * @return byte array containing the salt + data
     */
    public byte[] toBytes() {
        byte[] saltBytes = salt.getBytes();
        byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
        // The salt comes first, then the UTF-8 data. For example, the 16 salt bytes plus "ab" give
        // 18 bytes, with the salt in bytes 0 to 15.
        return ByteUtil.concat(saltBytes, dataBytes);
    }

    @Override
    public String toString() {
        return "SaltedData{" +
                "data='" + data + '\'' +
                ", salt='" + salt + '\'' +
                '}';
    }

    @Override
    public int compareTo(SaltedData other) {
        // Entries are ordered by data, then by salt. A null data or salt throws
        // NullPointerException from the comparator.
        return Objects.compare(this, other,
                Comparator.comparing(SaltedData::getData)
                        .thenComparing(SaltedData::getSalt));
    }
}
