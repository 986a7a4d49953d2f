/*
 * Checks claims, claim registrations and their expiry signatures against a JSON Web Key Set,
 * mirroring what ClaimGenerator produces. A claim's dataJson is parsed as a JWS, and its signature
 * segment must equal the stored dataSignature. The parsed payload then supplies, for each hashed
 * attribute name, a detached signature that the salted value must verify against. A registration
 * is rejected if any signed expiry has passed or if its signed payload is not hash plus timestamp.
 * The combined overloads also require that claim and registration share id and hash, and can
 * require specific plain field values.
 */
package com.teltatec.did.sdk.claim;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.base64.Base64Util;
import com.teltatec.did.sdk.exception.ClaimExpirationSignatureMismatchException;
import com.teltatec.did.sdk.exception.ClaimRegistrationExpiredException;
import com.teltatec.did.sdk.exception.ClaimRegistrationSignatureMismatchException;
import com.teltatec.did.sdk.exception.ClaimSignatureMismatchException;
import com.teltatec.did.sdk.exception.ClaimVerificationException;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.jose.JwsConsumer;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.ClaimReference;
import com.teltatec.did.sdk.types.ClaimRegistration;
import com.teltatec.did.sdk.types.ExpirationSignature;
import com.teltatec.did.sdk.types.SaltedData;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.time.Clock;
import java.time.Instant;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.lang.JoseException;

@Instrumented
public class ClaimVerifier {

    /**
     * Lets lambda bodies throw checked exceptions so translateException can convert them in one
     * place.
     */
    @FunctionalInterface
    @Instrumented
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    private final JwsConsumer jwsConsumer = new JwsConsumer();

    private final Moshi moshi = new Moshi.Builder().build();

    private final Hasher hasher = Hashers.sha256();

    private final Clock clock = Clock.systemUTC();

    /**
     * Checks only the outer JWS and its stored signature, not the individual claim values.
     */
    public void verify(ClaimReference dataReference, JsonWebKeySet signingJwks) {
        translateException(() -> {
                    verifyClaimReference(dataReference, signingJwks);
                }
        );
    }

    /**
     * DidException subclasses pass through unchanged so callers still see the specific mismatch
     * type; any other exception, such as IOException from payload parsing, becomes
     * ClaimVerificationException.
     */
    private void translateException(ThrowingRunnable runnable) {
        try {
            runnable.run();
        } catch (DidException de){
          throw de;
        } catch (Exception e) {
            throw new ClaimVerificationException(e);
        }
    }

    public void verify(Claim claim, JsonWebKeySet signingJwks) {
        translateException(() -> {
            JsonWebSignature signature = verifyClaimReference(claim, signingJwks);

            Map<String, String> certifiedData = verifyClaimData(claim.getClaimData(), signature, signingJwks);

            // A payload without a version entry counts as 0 and skips the metadata comparison;
            // create always writes version 2, so generated claims are compared.
            if (getVersion(certifiedData) >= 1) {
                checkMetadataMatch(ClaimConstants.ISSUER, claim.getIssuer().getData(), certifiedData);
                checkMetadataMatch(ClaimConstants.HOLDER, claim.getHolder().getData(), certifiedData);
                checkMetadataMatch(ClaimConstants.SUBJECT, claim.getSubject().getData(), certifiedData);
                checkMetadataMatch(ClaimConstants.VERSION, Integer.toString(claim.getVersion()), certifiedData);
            }
        });
    }

    /**
     * Not wrapped by translateException, so only JoseException is converted; DidException
     * subclasses and runtime errors, such as NumberFormatException from a non-numeric expiry
     * timestamp, propagate as thrown.
     */
    public void verify(ClaimRegistration registration, JsonWebKeySet signingJwks) {
        try {
            if (this.isExpired(registration, signingJwks)) throw new ClaimRegistrationExpiredException();
            JsonWebSignature signature = jwsConsumer.readJwsString(registration.getHashSignature(), signingJwks);
            // The payload must equal hash and timestamp joined with no separator, the same string
            // createClaimRegistration signed.
            if (!signature.getPayload().equals(registration.getHash() + registration.getHashTimestamp())) {
                throw new ClaimRegistrationSignatureMismatchException();
            }
        } catch (JoseException joseException) {
            throw new ClaimVerificationException(joseException);
        }
    }

    public void verify(Claim claim, ClaimRegistration registration, JsonWebKeySet signingJwks) {
        // Association is checked before any signature work, so a mismatched pair fails without
        // touching the keys.
        if (!isAssociated(claim, registration)) {
            throw new ClaimVerificationException("Claim and registered claim do not match");
        }
        verify(claim, signingJwks);
        verify(registration, signingJwks);
        // Copies the registration's expiry list onto the claim only after both verifications have
        // passed.
        claim.setIdExpiries(registration.getIdExpiries());
    }

    /**
     * Runs the full claim-and-registration check first, then requires each expected plain field to
     * be present with an equal value; an empty expectedFields map adds no checks.
     */
    public void verify(Map<String, String> expectedFields, Claim claim, ClaimRegistration registration, JsonWebKeySet signingJwks) {
        ClaimVerifier.this.verify(claim, registration, signingJwks);
        verifyDataPresentInClaim(expectedFields, claim);
    }

    /**
     * Links the pair through the claim id equalling the registration transaction id and through
     * equal data hashes.
     */
    private boolean isAssociated(Claim claim, ClaimRegistration registration) {
        return claim.getId().equals(registration.getTransactionId()) && claim.getDataHash().equals(registration.getHash());
    }

    private boolean isExpired(ClaimRegistration record, JsonWebKeySet signingJwks) throws JoseException {
        // A null expiry list means the registration has no expiry.
        if (record.getIdExpiries() == null) return false;
        // Expiries are handled in list order, with each signature verified before its time is
        // read; the loop returns at the first expired entry, so later entries are not checked.
        for (ExpirationSignature expiration : record.getIdExpiries()) {
            this.verifyExpirationSignature(expiration, signingJwks);
            Instant now = clock.instant();
            // The timestamp string is read as epoch seconds, e.g. "1700000000" gives that second's
            // instant.
            Instant expirationTime = Instant.ofEpochSecond(Long.parseLong(expiration.getExpiryTimestamp()));
            // An expiry equal to the current instant is not yet expired, because isBefore is
            // strict.
            if (expirationTime.isBefore(now)) return true;
        }
        return false;
    }

    private void verifyExpirationSignature(ExpirationSignature expiration, JsonWebKeySet signingJwks) throws JoseException {
        JsonWebSignature jws = jwsConsumer.readJwsString(expiration.getExpirySignature(), signingJwks);
        if (!jws.getPayload().equals(expiration.getHash() + expiration.getExpiryTimestamp())) {
            throw new ClaimExpirationSignatureMismatchException();
        }
    }

    private void checkMetadataMatch(String key, String value, Map<String, String> decryptedClaim) {
        String metadataValue = decryptedClaim.get(key);
        // A key missing from the signed map yields null, which never equals the claim's value, so
        // the check fails.
        if (!value.equals(metadataValue)) {
            throw new ClaimVerificationException(String.format("Claim %s does not match. Expected: '%s', Actual: '%s'", key, metadataValue, value));
        }
    }

    private Map<String, String> verifyClaimData(Map<SaltedData, SaltedData> claimData, JsonWebSignature dataSignature, JsonWebKeySet signingJwks) throws JoseException, IOException {
            // Each per-value signature is checked against this outer encoded header, so both must
            // have been signed with identical headers.
            String headerEncoded = dataSignature.getHeaders().getEncodedHeader();

            Map<String, String> certifiedData = getCertifiedData(dataSignature.getPayload());
            claimData.forEach((attribute, value) -> {
                // Hashes the salted attribute bytes as ClaimGenerator did to look up its
                // signature; a claim attribute absent from the signed map throws.
                String sign64 = getEncodedSignature(hasher.hash(attribute.toBytes()), certifiedData).orElseThrow(() -> new ClaimVerificationException(attribute.getData() + " not found in Claim.dataJson"));

                jwsConsumer.verify(headerEncoded, value.toBytes(), sign64, signingJwks);
            });
            return certifiedData;
    }

    private Map<String,String> getCertifiedData(String payload) throws IOException {
        return moshi.<Map<String,String>>adapter(Types.newParameterizedType(Map.class, String.class, String.class)).fromJson(payload);
    }

    private JsonWebSignature verifyClaimReference(ClaimReference claim, JsonWebKeySet signingJwks) {
        String dataJson = claim.getDataJson();
        Objects.requireNonNull(dataJson, "Claim data JSON is null");
        JsonWebSignature dataSignature = jwsConsumer.readJwsString(dataJson, signingJwks);
        // The signature segment parsed from dataJson must equal the separately stored
        // dataSignature.
        if (!dataSignature.getEncodedSignature().equals(claim.getDataSignature())) {
            throw new ClaimSignatureMismatchException();
        }
        return dataSignature;
    }

    private Optional<String> getEncodedSignature(byte[] hash, Map<String, String> decrypted) {
        String sign64 = Base64Util.encodeToString(hash);
        if (decrypted.containsKey(sign64)) {
            return Optional.of(decrypted.get(sign64));
        }
        return Optional.empty();
    }

    private void verifyDataPresentInClaim(Map<String, String> expectedData, Claim claim) {
        // Unsalted view of the claim data; Collectors.toMap throws IllegalStateException if two
        // entries share the same plain key.
        Map<String, String> claimData = claim.getClaimData().entrySet().stream()
                .collect(Collectors.toMap(entry -> entry.getKey().getData(), entry -> entry.getValue().getData()));

        for (Map.Entry<String, String> entry : expectedData.entrySet()) {
            if (!claimData.containsKey(entry.getKey())) {
                throw new ClaimVerificationException(entry.getKey() + " not found in claim");
            }
            if (!entry.getValue().equals(claimData.get(entry.getKey()))) {
                throw new ClaimVerificationException(entry.getKey() + " does not match value in claim");
            }
        }
    }

    private int getVersion(Map<String, String> decrypted) {

        String versionStr = decrypted.get(ClaimConstants.VERSION);
        if (versionStr == null) {
            // A missing version returns 0, which verify treats as having no metadata to compare; a
            // non-integer value throws instead.
            return 0;
        }
        try {
            return Integer.parseInt(versionStr);
        } catch (NumberFormatException e) {
            throw new ClaimVerificationException(String.format("Unexpected value for 'version' field: '%s'", versionStr));
        }
    }

}
