/*
 * Hashes data with SHA-256, puts a two-byte code-and-length header before the digest, and
 * Base64URL-encodes the result. Strings are hashed as UTF-8 bytes, so a string and its UTF-8 bytes
 * produce the same output.
 */
package com.teltatec.did.sdk.w3c.did.ion;

import com.teltatec.did.sdk.exception.DidException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jose4j.base64url.Base64Url;

/**
 * Computes SHA-256 multihashes and encodes them as Base64URL.
 **/
public class Multihash {

    private static final String SHA_256 = "SHA-256";
    private static final int MULTIHASH_SHA256_CODE = 0x12;
    private static final int MULTIHASH_SHA256_LENGTH = 32;

    private static byte[] addMultihashPrefix(byte[] hash) {
        // The 32-byte digest plus the 2 header bytes gives 34 bytes.
        byte[] multiHash = new byte[hash.length + 2];
        multiHash[0] = (byte) MULTIHASH_SHA256_CODE;
        // The length byte is fixed rather than taken from hash.length; this only holds because a
        // SHA-256 digest is always 32 bytes.
        multiHash[1] = (byte) MULTIHASH_SHA256_LENGTH;
        System.arraycopy(hash, 0, multiHash, 2, hash.length);
        return multiHash;
    }

    /**
     * A MessageDigest is looked up on each call instead of being shared, since instances keep
     * state between updates.
     */
    private static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new DidException("Unable to get MessageDigest instance with " + algorithm, e);
        }
    }

    private static byte[] hash(byte[] originalData) {
        MessageDigest md = getMessageDigest(SHA_256);
        return md.digest(originalData);
    }

    public static String hashThenEncode(String originalData) {
        return hashThenEncode(originalData.getBytes(StandardCharsets.UTF_8));
    }

    public static String hashThenEncode(byte[] originalData) {
        byte[] hash = hash(originalData);
        byte[] multi = addMultihashPrefix(hash);
        return Base64Url.encode(multi);
    }
}
