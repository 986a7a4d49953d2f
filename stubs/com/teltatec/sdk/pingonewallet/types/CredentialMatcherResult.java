// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types;

import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.w3c.verifiableCredential.InputDescriptor;

import java.util.List;

/**
 * One thing a presentation request asks for (an input descriptor), the stored credentials that
 * satisfy it, and the credential fields it names.
 */
public class CredentialMatcherResult {
    private final InputDescriptor inputDescriptor;
    private final List<Claim> claims;
    private final List<String> requestedKeys;

    public CredentialMatcherResult(InputDescriptor inputDescriptor, List<Claim> claims, List<String> requestedKeys) {
        this.inputDescriptor = inputDescriptor;
        this.claims = claims;
        this.requestedKeys = requestedKeys;
    }

    public InputDescriptor getInputDescriptor() {
        return inputDescriptor;
    }

    public List<Claim> getClaims() {
        return claims;
    }

    public List<String> getRequestedKeys() {
        return requestedKeys;
    }
}
