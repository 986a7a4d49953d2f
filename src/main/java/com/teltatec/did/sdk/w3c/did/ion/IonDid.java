package com.teltatec.did.sdk.w3c.did.ion;

import com.teltatec.did.sdk.w3c.did.DID;
import com.teltatec.did.sdk.w3c.did.ion.sidetree.LongFormDocument;

import java.util.Objects;
import java.util.Optional;

import org.jose4j.jwk.EllipticCurveJsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwk.PublicJsonWebKey;

/**
 * Represents a DID (Decentralized Identifier) using the ION method.
 * <p>
 * An {@code IonDid} object encapsulates the core components of an ION DID, including its unique
 * {@linkplain #getSuffix() suffix}, optional {@linkplain #getLongFormDocument() long form DID document},
 * a set of {@linkplain #getPublicKeys() public keys}, an (optional) {@linkplain #getPrivateSigningKey() signing key},
 * and the encoded long-form DID document.
 * <p>
 * This class provides methods to access these components, generate the DID string representation,
 * compare instances for equality, and compute their hash codes.
 *
 * @see DID
 */
public class IonDid implements DID {
    /**
     * The unique short-form suffix component of the DID (e.g., "example123" in "did:ion:example123").
     */
    private final String suffix;

    /**
     * The long-form DID document associated with this DID, if available.
     */
    private final LongFormDocument longFormDocument;

    /**
     * The Base64URL encoded string representation of the long-form DID document.
     * This is used in the long-form DID string (e.g., "did:ion:suffix:encodedDocument").
     */
    private final String encodedLongFormDocument;

    /**
     * The set of public keys associated with this DID.
     */
    private final JsonWebKeySet publicKeys;

    /**
     * The private signing key associated with this DID, if available.
     */
    private final EllipticCurveJsonWebKey signingKey;

    /**
     * Constructs an instance of {@code IonDid} with only the suffix and public keys,
     * as for a short-form DID.
     *
     * @param suffix The unique short-form suffix component of the DID.
     * @param publicKeys The set of public keys to be associated with the DID.
     */
    public IonDid(String suffix, JsonWebKeySet publicKeys) {
        // Short form has no long-form document, encoded document or signing key, so toDidString
        // yields only "did:ion:" plus the suffix.
        this(suffix, null, null, publicKeys, null);
    }

    /**
     * Constructs an instance of {@code IonDid} with the suffix, long-form document,
     * encoded long-form document, and public keys.
     *
     * @param suffix The unique short-form suffix component of the DID.
     * @param longFormDocument The long-form DID document.
     * @param encodedLongFormDocument The Base64URL encoded string of the long-form DID document.
     * @param publicKeys The set of public keys associated with the DID.
     */
    public IonDid(String suffix, LongFormDocument longFormDocument, String encodedLongFormDocument, JsonWebKeySet publicKeys) {
        // Long-form DIDs from IonDidParser are built here; the signing key stays null, so
        // getPrivateSigningKey is empty for them.
        this(suffix, longFormDocument, encodedLongFormDocument, publicKeys, null);
    }

    /**
     * Constructs an instance of {@code IonDid} with all its essential components.
     * This is the primary constructor for creating a fully defined `IonDid` object.
     *
     * @param suffix The unique short-form suffix component of the DID.
     * @param longFormDocument The long-form DID document.
     * @param encodedLongFormDocument The Base64URL encoded string of the long-form DID document.
     * @param publicKeys The set of public keys associated with the DID.
     * @param signingKey The private signing key, if available, for this DID.
     */
    public IonDid(String suffix, LongFormDocument longFormDocument, String encodedLongFormDocument, JsonWebKeySet publicKeys, EllipticCurveJsonWebKey signingKey) {
        // No argument is checked and any may be null; a null suffix would render as "did:ion:null"
        // in toDidString.
        this.suffix = suffix;
        this.longFormDocument = longFormDocument;
        this.encodedLongFormDocument = encodedLongFormDocument;
        this.publicKeys = publicKeys;
        this.signingKey = signingKey;
    }

    public String getSuffix() {
        return suffix;
    }

    public LongFormDocument getLongFormDocument() {
        return longFormDocument;
    }

    public String getEncodedLongFormDocument() {
        return encodedLongFormDocument;
    }

    /**
     * Returns the DID method name, which is always "ion" for ION DIDs.
     *
     * @return The string "ion".
     */
    @Override
    public String getMethod() {
        return "ion";
    }

    /**
     * Returns the private signing key associated with this DID, if available.
     *
     * @return An {@link Optional} containing the {@link EllipticCurveJsonWebKey} if a signing key is present,
     * or an empty {@link Optional} otherwise.
     */
    @Override
    public Optional<PublicJsonWebKey> getPrivateSigningKey() {
        // The field is an EllipticCurveJsonWebKey, a subtype of PublicJsonWebKey, so it fits the
        // declared Optional type. It is empty unless the five-argument constructor received a key.
        return Optional.ofNullable(signingKey);
    }

    /**
     * Returns the set of public keys associated with this DID.
     *
     * @return An {@link Optional} containing the {@link JsonWebKeySet} of public keys, or an empty {@link Optional}.
     */
    @Override
    public Optional<JsonWebKeySet> getPublicKeys() {
        // Empty only when a constructor was given null; the parser always passes a key set, which
        // may itself hold no keys.
        return Optional.ofNullable(publicKeys);
    }

    /**
     * Converts this {@code IonDid} object into its standard DID string representation.
     * If only the short-form DID is available, the string will be "did:ion:suffix".
     * If the long-form DID document is also available, the string will include it,
     * formatted as "did:ion:suffix:encodedLongFormDocument".
     *
     * @return The DID string representation.
     */
    @Override
    public String toDidString() {
        // Only encodedLongFormDocument decides the long form; longFormDocument is not consulted.
        // Suffix "abc" with encoded "eyJ9" gives "did:ion:abc:eyJ9".
        String did = "did:ion:" + suffix;
        // Append the encoded long-form document if available
        return encodedLongFormDocument != null ? did + ":" + encodedLongFormDocument : did;
    }

    /**
     * All five fields take part, so two instances with the same DID string but different
     * documents, key sets or signing keys are unequal. The field list must match hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IonDid other = (IonDid) o;
        return Objects.equals(suffix, other.suffix)
                && Objects.equals(longFormDocument, other.longFormDocument)
                && Objects.equals(encodedLongFormDocument, other.encodedLongFormDocument)
                && Objects.equals(publicKeys, other.publicKeys)
                && Objects.equals(signingKey, other.signingKey);
    }

    @Override
    public int hashCode() {
        // Same fields, same order as equals; change both together.
        return Objects.hash(suffix, longFormDocument, encodedLongFormDocument, publicKeys, signingKey);
    }

    @Override
    public String toString() {
        return "IonDid{suffix='" + suffix + "', longFormDocument=" + longFormDocument
                + ", encodedLongFormDocument='" + encodedLongFormDocument + "', publicKeys=" + publicKeys
                + ", signingKey=" + signingKey + "}";
    }

}
