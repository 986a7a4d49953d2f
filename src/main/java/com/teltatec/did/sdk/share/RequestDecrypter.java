/*
 * Turns an encrypted data validation request back into a plain one. Envelope fields are copied as
 * they are, and the data string is opened as a nested JWT using the two key sets. The type and
 * version claims must match a share message; then the unique token is read, and the whole claims
 * JSON is parsed as a CompressedShareList and expanded by ShareListUncompressor. Read and format
 * problems surface as DataFormatException.
 */
package com.teltatec.did.sdk.share;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.DataFormatException;
import com.teltatec.did.sdk.jose.NestedJwtConsumer;
import com.teltatec.did.sdk.json.JsonUtil;
import com.teltatec.did.sdk.types.CompressedShareList;
import com.teltatec.did.sdk.types.DataValidationRequest;
import com.teltatec.did.sdk.types.EncryptedDataValidationRequest;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;

/**
 * Used for decrypting a {@link EncryptedDataValidationRequest}.
 */
@Instrumented
public class RequestDecrypter {
    /**
     * Shared by all instances; parses the full claims JSON so that the data and dictionary members
     * end up in a CompressedShareList.
     */
    private static final JsonAdapter<CompressedShareList> JSON_ADAPTER = JsonUtil.simple().adapter(CompressedShareList.class);
    private final NestedJwtConsumer nestedJwtConsumer = new NestedJwtConsumer();
    private final ShareListUncompressor uncompressor = new ShareListUncompressor();

    /**
     * Decrypts the encrypted request data and populates a {@link DataValidationRequest} with it.
     *
     * @param request the encrypted request
     * @param myJwkSet own key set
     * @param peerJwkSet peer's key set
     * @return the decrypted request
     *
     * @throws DataFormatException when the message cannot be read or has an unexpected type or version
     */
    public DataValidationRequest decrypt(EncryptedDataValidationRequest request, JsonWebKeySet myJwkSet,
                                         JsonWebKeySet peerJwkSet) throws DataFormatException {
        // Envelope fields are copied before decryption and carried over unchanged.
        DataValidationRequest result = new DataValidationRequest();
        result.setApplicationId(request.getApplicationId());
        result.setPushToken(request.getPushToken());
        result.setPushSandbox(request.isPushSandbox());
        result.setEntityId(request.getEntityId());
        result.setOsType(request.getOsType());

        String encryptedData = request.getData();

        // Both key sets go to NestedJwtConsumer, which returns the inner claim set used by every
        // step below.
        JwtClaims claims =
                nestedJwtConsumer.readJwtClaims(encryptedData, myJwkSet, peerJwkSet);

        String type = readClaim(claims, MessageClaim.TYPE);
        String version = readClaim(claims, MessageClaim.VERSION);
        // Checked before anything else is read. A message of another type, such as "claim", or a
        // version other than "2.0" fails here, and a missing claim reads as null and fails too.
        if (!MessageValue.SHARE.equals(type) || !MessageValue.VERSION.equals(version)) {
            String message = String.format("Expected message of type '%s' and version '%s' and " +
                            "got '%s' - '%s'",
                    MessageValue.SHARE, MessageValue.VERSION, type, version);
            throw new DataFormatException(message);
        }

        // Read only after the type check, so the token comes from a confirmed share message.
        result.setUniqueToken(readClaim(claims, MessageClaim.UNIQUE_TOKEN));

        // Read in the CompressedShareList from JSON
        String claimsAsString = claims.getRawJson();
        try {
            CompressedShareList compressedShareList = JSON_ADAPTER.fromJson(claimsAsString);
            // A JSON null leaves the result with no shares set instead of raising an error.
            if (compressedShareList != null) {
                // uncompress can itself throw DataFormatException when data, the dictionary or an
                // index is missing.
                result.setShares(uncompressor.uncompress(compressedShareList));
            }
        } catch (IOException e) {
            throw new DataFormatException("Could not convert from JSON", e);
        }
        return result;
    }

    /**
     * Converts jose4j's MalformedClaimException, raised when the claim is present but not a
     * string, into a DataFormatException that names the claim.
     */
    private String readClaim(JwtClaims claims, String claim) throws DataFormatException {
        try {
            return claims.getStringClaimValue(claim);
        } catch (MalformedClaimException e) {
            throw new DataFormatException(String.format("Could not read message '%s'", claim), e);
        }
    }
}
