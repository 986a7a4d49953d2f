// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types;

import java.util.List;

/**
 * The outcome of matching stored credentials against a presentation request, one result per
 * input descriptor.
 */
public class CredentialMatches {
    private final List<CredentialMatcherResult> result;

    public CredentialMatches(List<CredentialMatcherResult> result) {
        this.result = result;
    }

    public List<CredentialMatcherResult> getResult() {
        return result;
    }
}
