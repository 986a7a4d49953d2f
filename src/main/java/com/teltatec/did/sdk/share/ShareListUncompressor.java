package com.teltatec.did.sdk.share;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.exception.DataFormatException;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.CompressedShareList;
import com.teltatec.did.sdk.types.SaltedData;
import com.teltatec.did.sdk.types.Share;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to unpack shared data received from a {@link CompressedShareList}.
 */
@Instrumented
public class ShareListUncompressor {
    /**
     * @param map containing the key
     * @param key in the map
     * @return the value of the specified key, or throw if it does not exist
     */
    private String getOrThrow(Map<String, String> map, String key) throws DataFormatException {
        // Checks containsKey instead of testing get for null, so each index sent must be in the
        // dictionary. One unknown index fails the whole list. The message lists indices, not
        // values.
        if (!map.containsKey(key)) {
            throw new DataFormatException("Could not find key '" + key + "' in dictionary " + map.keySet());
        }
        return map.get(key);
    }

    /**
     * Unpack the compressed claim data
     *
     * @param claim the encoded data
     * @param dictionary the dictionary mapping for decoding the claim data
     * @return a new claim with the uncompressed data
     */
    private Claim uncompressClaim(Claim claim, Map<String, String> dictionary) throws DataFormatException {
        // A null claim stays null. The copy receives new claim data and leaves the input claim
        // unchanged.
        if (claim == null) {
            return null;
        }
        Map<SaltedData, SaltedData> newClaimData = uncompressSaltedDataMap(claim.getClaimData(), dictionary);
        Claim newClaim = claim.copy();
        newClaim.setClaimData(newClaimData);
        return newClaim;
    }

    /**
     * Uncompress the compressed data using a dictionary
     *
     * @param data the encoded data
     * @param dictionary the dictionary to use to decode the data
     * @return a map of data where the values have been replaced by strings; this map will be empty if data is empty
     */
    private Map<String, String> uncompressDataMap(
            Map<String, String> data, Map<String, String> dictionary) throws DataFormatException {
        // Null stays null, so an absent map is never turned into an empty one.
        if (data == null) {
            return null;
        }
        Map<String, String> dataWithoutReferences = new HashMap<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Here the dictionary maps index to value, the reverse of the map the compressor uses.
            String newValue = getOrThrow(dictionary, entry.getValue());
            dataWithoutReferences.put(entry.getKey(), newValue);
        }
        return dataWithoutReferences;
    }

    private SaltedData uncompressSaltedData(
            SaltedData saltedData, Map<String, String> dictionary) throws DataFormatException {
        // The data is an index into the dictionary; the salt passes through unchanged.
        String data = getOrThrow(dictionary, saltedData.getData());
        return new SaltedData(data, saltedData.getSalt());
    }

    /**
     * Unpack the compressed salted data map of claim/value pairs using a dictionary
     *
     * @param data the encoded data
     * @param dictionary the dictionary mapping for decoding the data
     * @return a map of data where the values have been replaced by strings; this map will be empty if data is empty
     */
    private Map<SaltedData, SaltedData> uncompressSaltedDataMap(
            Map<SaltedData, SaltedData> data, Map<String, String> dictionary) throws DataFormatException {
        if (data == null) {
            return null;
        }
        Map<SaltedData, SaltedData> dataWithoutReferences = new HashMap<>();
        for (Map.Entry<SaltedData, SaltedData> entry : data.entrySet()) {
            SaltedData newValue = uncompressSaltedData(entry.getValue(), dictionary);
            // Only the value is uncompressed; the key is kept as it is.
            dataWithoutReferences.put(entry.getKey(), newValue);
        }
        return dataWithoutReferences;
    }

    /**
     * Unpack a {@link Share} using a dictionary.
     *
     * @param share the share with indices into the dictionary
     * @param dictionary the dictionary
     * @return the uncompressed share
     */
    private Share uncompressShare(Share share, Map<String, String> dictionary) throws DataFormatException {
        // Keys are copied unchanged because they were never compressed.
        Share uncompressedShare = new Share();
        uncompressedShare.setKeys(share.getKeys());
        uncompressedShare.setData(uncompressDataMap(share.getData(), dictionary));
        uncompressedShare.setClaim(uncompressClaim(share.getClaim(), dictionary));
        return uncompressedShare;
    }

    /**
     * Unpack a compressed share list into an uncompressed share list.
     *
     * @param compressedShareList the compressed shares
     * @return uncompressed shares
     */
    public List<Share> uncompress(CompressedShareList compressedShareList) throws DataFormatException {
        // Both parts are checked before any share is processed. An empty data list yields an empty
        // result.
        if (compressedShareList.getData() == null) {
            throw new DataFormatException("Missing data");
        }
        if (compressedShareList.getDictionary() == null) {
            throw new DataFormatException("Missing dictionary");
        }
        Map<String, String> dictionary = compressedShareList.getDictionary();
        List<Share> uncompressedShareList = new ArrayList<>();
        for (Share share : compressedShareList.getData()) {
            uncompressedShareList.add(uncompressShare(share, dictionary));
        }
        return uncompressedShareList;
    }
}
