package com.teltatec.did.sdk.client.data;

import java.util.List;

/**
 * The credentials matching each input descriptor of a presentation request: whether every
 * descriptor has a match, and whether any has more than one to choose from.
 */
public class VerifiablePresentationMatcherResult {
    private final List<InputDescriptorMatch> matches;
    private final boolean allMatchingAvailable;
    private final boolean multipleCredentialMatchAvailable;

    public VerifiablePresentationMatcherResult(List<InputDescriptorMatch> matches, boolean allMatchingAvailable,
                                               boolean multipleCredentialMatchAvailable) {
        this.matches = matches;
        this.allMatchingAvailable = allMatchingAvailable;
        this.multipleCredentialMatchAvailable = multipleCredentialMatchAvailable;
    }

    public List<InputDescriptorMatch> getMatches() {
        return matches;
    }

    public boolean isAllMatchingAvailable() {
        return allMatchingAvailable;
    }

    public boolean isMultipleCredentialMatchAvailable() {
        return multipleCredentialMatchAvailable;
    }
}
