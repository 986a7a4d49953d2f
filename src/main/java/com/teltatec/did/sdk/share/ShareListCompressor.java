package com.teltatec.did.sdk.share;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.CompressedShareList;
import com.teltatec.did.sdk.types.SaltedData;
import com.teltatec.did.sdk.types.Share;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Used to drop claim data that was not shared and compress repeated values.
 */
@Instrumented
public class ShareListCompressor {
    /**
     * Construct a dictionary of unique strings which map to shared data.
     *
     * @param shareList the list of shares
     * @return the dictionary mapping dictionary indices to shared data
     */
    private Map<String, String> createDictionary(List<Share> shareList) {
        // Each distinct value gets a decimal string index, e.g. values {"Ann","Lee"} may become
        // {"0":"Ann","1":"Lee"}. Set order is unspecified, so indices can differ between runs.
        return getAllValues(shareList)
                .stream()
                .collect(Collectors.toMap(incrementingIndex(), Function.identity()));
    }

    /**
     * Remove from shares all claim data that was not shared.
     *
     * @param shares shares to filter
     * @return new shares with only data that was shared
     */
    private List<Share> filterClaimData(List<Share> shares) {
        // Filtering runs before the dictionary is built, so values that were not shared never
        // enter it.
        return shares.stream()
            .map(this::filterClaimData)
            .collect(Collectors.toList());
    }

    /**
     * Get all strings from all maps and salted data items and
     * combine them into a single set.
     *
     * @param shareList the list of shares
     * @return all values of all {@link Map}s
     */
    private Set<String> getAllValues(List<Share> shareList) {
        // Values from share data and claim data go into one pool, so a string found in both is
        // stored once. A null data map or claim contributes nothing.
        Stream<String> allShares = shareList
                .stream()
                .flatMap(share -> Stream.concat(
                        share.getData() == null ? Stream.empty() :
                                share.getData().values().stream(),
                        share.getClaim() == null || share.getClaim().getClaimData() == null ? Stream.empty() :
                                share.getClaim().getClaimData().values()
                                        .stream()
                                        .map(SaltedData::getData)));
        // The set drops repeated values; this is where the compression comes from.
        return allShares.collect(Collectors.toSet());
    }

    /**
     * @return a function that returns the next index for a value
     */
    private Function<String, String> incrementingIndex() {
        // Stateful counter, valid only on a sequential stream. Each call starts a fresh count at
        // 0.
        return new Function<String, String>() {
            int index = 0;
            @Override
            public String apply(String s) {
                return Integer.toString(index++);
            }
        };
    }

    /**
     * @return the reverse map
     */
    private <K, V> Map<V, K> reverse(Map<K, V> map) {
        // Safe to invert because dictionary values come from a set and are distinct, so toMap
        // meets no duplicate keys.
        return map.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
    }

    /**
     * @param shares the list of shares
     * @return a compressed version of the specified shares
     */
    public CompressedShareList compress(List<Share> shares) {
        // First, filter the claim data to only show the data that was shared from the claim
        shares = filterClaimData(shares);

        // Create a dictionary of indices associated with values
        Map<String, String> dictionary = createDictionary(shares);

        // Reverse the dictionary so we can index values instead of replacing each value
        Map<String, String> reversedDictionary = reverse(dictionary);

        // Replace the data of each share with the index in the dictionary
        List<Share> shareListWithIndices = shares.stream()
              .map(share -> compress(share, reversedDictionary))
              .collect(Collectors.toList());

        // Create the new data container, with the dictionary
        CompressedShareList compressedShareList = new CompressedShareList();
        // The shares hold indices, and the dictionary maps each index back to its value.
        compressedShareList.setData(shareListWithIndices);
        compressedShareList.setDictionary(dictionary);

        return compressedShareList;
    }

    /**
     * Remove from a share's claim all claim data that was not shared.
     *
     * @param share to filter
     * @return new share with only claim data that was shared
     */
    private Share filterClaimData(Share share) {
        // Get list of claim items to filter from
        Collection<String> keys = share.getKeys() != null
                ? share.getKeys()
                : share.getData() != null ? share.getData().keySet() : Collections.emptySet();
        // Set keys decide which claim items are kept. Otherwise the data map's keys decide, and
        // with neither every claim item is dropped. Keys and data are reused, not copied.
        Share newShare = new Share();
        newShare.setKeys(share.getKeys());
        newShare.setData(share.getData());
        newShare.setClaim(filterClaimData(keys, share.getClaim()));
        return newShare;
    }

    private Share compress(Share share, Map<String, String> dictionary) {
        Map<String, String> compressedData = compress(share.getData(), dictionary);
        Claim compressedClaim = compress(share.getClaim(), dictionary);
        Share newShare = new Share();
        newShare.setKeys(share.getKeys());
        newShare.setData(compressedData);
        newShare.setClaim(compressedClaim);
        return newShare;
    }

    /**
     * A null claim or null claim data passes through unfiltered. An item is kept only when its
     * key's data string is among the keys.
     */
    private Claim filterClaimData(Collection<String> keys, Claim claim) {
        if (claim == null || claim.getClaimData() == null) {
            return claim;
        }
        Map<SaltedData, SaltedData> newClaimData = claim.getClaimData()
                .entrySet()
                .stream()
                .filter(entry -> keys.contains(entry.getKey().getData()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

        Claim newClaim = claim.copy();
        newClaim.setClaimData(newClaimData);
        return newClaim;
    }

    /**
     * Each value is replaced by its index, e.g. {"name":"Ann"} with {"Ann":"0"} gives
     * {"name":"0"}. Keys stay plain, and null data stays null.
     */
    private Map<String, String> compress(Map<String, String> data, Map<String, String> dictionary) {
        if (data == null) {
            return null;
        }
        return data.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> dictionary.get(entry.getValue())));
    }

    private Claim compress(Claim claim, Map<String, String> dictionary) {
        if (claim == null) {
            return null;
        }
        if (claim.getClaimData() == null) {
            return claim;
        }
        // Only the value's data becomes an index. Claim keys and the value's salt are kept as they
        // are.
        Map<SaltedData, SaltedData> newClaimData = claim.getClaimData().entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey,
                        entry -> new SaltedData(dictionary.get(entry.getValue().getData()), entry.getValue().getSalt())
                        ));

        Claim newClaim = claim.copy();
        newClaim.setClaimData(newClaimData);
        return newClaim;
    }
}
