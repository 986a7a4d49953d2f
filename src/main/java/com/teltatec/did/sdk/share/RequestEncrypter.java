/*
 * Builds an encrypted data validation request. Envelope fields are copied across, and the shares
 * are compressed into indexed data plus a dictionary. These, together with the type, version and
 * unique token, form a JWT claim set that is serialized with Moshi and reparsed by jose4j.
 * NestedJwtGenerator then wraps the claims with the own and peer key sets into the data string,
 * and RequestDecrypter reverses these steps using the same claim names and values.
 */
package com.teltatec.did.sdk.share;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.DidException;
import com.teltatec.did.sdk.jose.NestedJwtGenerator;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.types.CompressedShareList;
import com.teltatec.did.sdk.types.DataValidationRequest;
import com.teltatec.did.sdk.types.EncryptedDataValidationRequest;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.util.HashMap;
import java.util.Map;

import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.lang.JoseException;

/**
 * Used to encrypt a {@link DataValidationRequest}.
 */
@Instrumented
public class RequestEncrypter {
    /**
     * Generic map adapter, so nested share objects serialize through whatever adapters
     * JsonUtil.simple() registers.
     */
    private static final JsonAdapter<Map<String, Object>> JSON_ADAPTER =
            JsonUtil.simple().adapter(
                    Types.newParameterizedType(Map.class, String.class, Object.class)
            );

    private final NestedJwtGenerator nestedJwtGenerator = new NestedJwtGenerator();
    private final ShareListCompressor compressor = new ShareListCompressor();

    /**
     * Creates a {@link EncryptedDataValidationRequest}.
     *
     * @param request the plaintext data validation request
     * @param myJwkSet own key set
     * @param peerJwkSet peer's key set
     * @return the request with its shares in a nested JWT
     *
     * @throws JoseException if an encryption error occurred
     */
    public EncryptedDataValidationRequest encrypt(DataValidationRequest request, JsonWebKeySet myJwkSet,
                                                  JsonWebKeySet peerJwkSet) throws JoseException {
        EncryptedDataValidationRequest encryptedRequest = new EncryptedDataValidationRequest();
        encryptedRequest.setApplicationId(request.getApplicationId());
        encryptedRequest.setPushToken(request.getPushToken());
        encryptedRequest.setPushSandbox(request.isPushSandbox());
        encryptedRequest.setOsType(request.getOsType());
        encryptedRequest.setEntityId(request.getEntityId());

        // Drops claim data that was not shared and replaces values with dictionary indices. The
        // dictionary travels with the data so the receiver can restore the values.
        CompressedShareList compressedShareList = compressor.compress(request.getShares());

        Map<String, Object> claimsMap = new HashMap<>();
        // Type and version must be exactly these values, or RequestDecrypter rejects the message.
        claimsMap.put(MessageClaim.TYPE, MessageValue.SHARE);
        claimsMap.put(MessageClaim.VERSION, MessageValue.VERSION);
        claimsMap.put(MessageClaim.UNIQUE_TOKEN, request.getUniqueToken());
        claimsMap.put(MessageClaim.DATA, compressedShareList.getData());
        claimsMap.put(MessageClaim.DICTIONARY, compressedShareList.getDictionary());

        // The round trip through JSON turns the share objects into plain JSON values that
        // JwtClaims can hold.
        String claimsAsString = JSON_ADAPTER.toJson(claimsMap);
        JwtClaims claims;
        try {
            // Parses JSON that was just produced; any failure is rethrown as a DidException.
            claims = JwtClaims.parse(claimsAsString);
        } catch (InvalidJwtException e) {
            throw new DidException("Could not create JWT claims", e);
        }

        // The nested JWT string becomes the only payload carrying the shares and the unique token.
        String encryptedData = nestedJwtGenerator.createNestedJwt(claims, myJwkSet, peerJwkSet);
        encryptedRequest.setData(encryptedData);

        return encryptedRequest;
    }
}
