/*
 * Creates claims, claim registrations and expiry signatures, each signed with a caller-supplied
 * JSON Web Key. create salts the issuer, the holder and every claim entry, then signs each salted
 * value separately. It keys each signature by the hash of its salted attribute name, adds plain
 * metadata, and signs the whole map as a compact JWS whose hash and signature are stored on the
 * claim. The registration and expiry methods sign that hash concatenated with a seconds timestamp,
 * which ClaimVerifier checks.
 */
package com.teltatec.did.sdk.claim;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.base64.Base64Util;
import com.teltatec.did.sdk.exception.ClaimGenerationException;
import com.teltatec.did.sdk.jose.JwsGenerator;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.ClaimReference;
import com.teltatec.did.sdk.types.ClaimRegistration;
import com.teltatec.did.sdk.types.ExpirationSignature;
import com.teltatec.did.sdk.types.SaltedData;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.time.Clock;
import java.time.Instant;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.lang.JoseException;

@Instrumented
public class ClaimGenerator {

    /**
     * Serializes the metadata map into the JWS payload string; ClaimVerifier parses it back with
     * the same Map<String, String> shape.
     */
    private static final JsonAdapter<Map<String, String>> MAP_STRING_STRING_JSON_ADAPTER =
            JsonUtil.simple().adapter(Types.newParameterizedType(Map.class, String.class, String.class));

    private final JwsGenerator jwsGenerator = new JwsGenerator();

    private final Hasher hasher = Hashers.sha256();

    private final Clock clock = Clock.systemUTC();

    /**
     * Returns only the signature segment of a JWS over the raw bytes, detached from its header and
     * payload.
     */
    private String sign64(byte[] data, PublicJsonWebKey signingKey) {
        return jwsGenerator.createJws(data, signingKey).getEncodedSignature();
    }

    private String currentTimestamp() {
        Instant now = clock.instant();
        return timestampString(now);
    }

    private String timestampString(Instant instant) {
        // Truncates to whole epoch seconds, e.g. 1700000000999 ms gives "1700000000", matching the
        // seconds form ClaimVerifier reads with Instant.ofEpochSecond.
        long seconds = instant.toEpochMilli() / 1000;
        return Long.toString(seconds);
    }

    public Claim create(UUID issuerId, UUID holderId, Map<String, String> claim, PublicJsonWebKey signingKey) {
        Claim claimStruct = new Claim();
        claimStruct.setId(UUID.randomUUID());
        claimStruct.setVersion(ClaimConstants.LATEST_VERSION);
        claimStruct.setIssuer(SaltedData.createWithData(issuerId.toString()));
        claimStruct.setHolder(SaltedData.createWithData(holderId.toString()));

        // Each key and each value is salted separately; an empty input map leaves only the four
        // fixed metadata entries in the signed payload.
        Map<SaltedData, SaltedData> claimData = claim.entrySet().stream().collect(
            Collectors.toMap(
                entry -> SaltedData.createWithData(entry.getKey()),
                entry -> SaltedData.createWithData(entry.getValue())
            )
        );
        claimStruct.setClaimData(claimData);
        claimStruct.setCreateDate(clock.instant());
        // Keys are the URL-safe Base64 SHA-256 of the salted attribute bytes, and values are
        // detached signatures over the salted value bytes, so the payload shows neither plain
        // names nor values; ClaimVerifier recomputes the same hash to find each signature.
        Map<String, String> metaClaimData = claimData.entrySet().stream().collect(Collectors.toMap(
                entry -> Base64Util.encodeToString(hasher.hash(entry.getKey().toBytes())),
                entry -> sign64(entry.getValue().toBytes(), signingKey)
            )
        );

        // Plain metadata that ClaimVerifier compares with the claim's own fields whenever the
        // signed version is 1 or higher.
        metaClaimData.put(ClaimConstants.ISSUER, claimStruct.getIssuer().getData());
        metaClaimData.put(ClaimConstants.HOLDER, claimStruct.getHolder().getData());
        metaClaimData.put(ClaimConstants.SUBJECT, claimStruct.getSubject().getData());
        metaClaimData.put(ClaimConstants.VERSION, Integer.toString(claimStruct.getVersion()));

        String signedJson = MAP_STRING_STRING_JSON_ADAPTER.toJson(metaClaimData);

        JsonWebSignature dataSignature = jwsGenerator.createJws(signedJson, signingKey);
        String dataJson;
        try {
            dataJson = dataSignature.getCompactSerialization();
        } catch (JoseException e) {
            throw new ClaimGenerationException(e);
        }
        // The compact JWS becomes dataJson, its SHA-256 in URL-safe Base64 becomes dataHash, and
        // its signature segment becomes dataSignature, which the verifier requires to equal the
        // segment parsed from dataJson.
        claimStruct.setDataJson(dataJson);
        claimStruct.setDataHash(Base64Util.encodeToString(hasher.hash(dataJson)));
        claimStruct.setDataSignature(dataSignature.getEncodedSignature());
        return claimStruct;
    }

    public ClaimRegistration createClaimRegistration(Claim claimData, PublicJsonWebKey signingKey) {
        ClaimRegistration record = new ClaimRegistration();
        // The issuer is optional here, but when present its data must parse as a UUID or
        // UUID.fromString throws.
        if (claimData.getIssuer() != null) {
            record.setApplicationInstanceId(UUID.fromString(claimData.getIssuer().getData()));
        }

        record.setHash(claimData.getDataHash());
        String timestamp = currentTimestamp();
        record.setHashTimestamp(timestamp);
        // Signs the hash and timestamp concatenated without a separator, e.g. hash "abc" at
        // 1700000000 gives payload "abc1700000000", the exact string ClaimVerifier rebuilds.
        JsonWebSignature signature = jwsGenerator.createJws(claimData.getDataHash() + timestamp, signingKey);
        try {
            record.setHashSignature(signature.getCompactSerialization());
        } catch (JoseException e) {
            throw new ClaimGenerationException(e);
        }
        record.setIdExpiries(claimData.getIdExpiries());
        return record;
    }

    /**
     * Uses the same hash-plus-seconds signing scheme for a caller-chosen expiry instant; the
     * signed timestamp drops any sub-second part.
     */
    public ExpirationSignature createExpirationSignature(ClaimReference dataReference, PublicJsonWebKey signingKey, Instant instant) {
        ExpirationSignature expirationSignature = new ExpirationSignature();
        expirationSignature.setHash(dataReference.getDataHash());
        expirationSignature.setApplicationInstanceId(UUID.fromString(dataReference.getIssuer().getData()));

        String expiryTimestamp = timestampString(instant);
        expirationSignature.setExpiryInstant(instant);
        JsonWebSignature signature = jwsGenerator.createJws(dataReference.getDataHash() + expiryTimestamp, signingKey);
        try {
            expirationSignature.setExpirySignature(signature.getCompactSerialization());
        } catch (JoseException e) {
            throw new ClaimGenerationException(e);
        }
        return expirationSignature;
    }


}
