// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types;

import com.teltatec.did.sdk.types.Claim;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's answer to a presentation request: the credentials chosen, each with the fields the
 * user agreed to show.
 */
public class CredentialsPresentation {
    private final PresentationRequest presentationRequest;
    private final Map<Claim, List<String>> keysByClaim = new LinkedHashMap<>();
    private final String message;

    /**
     * @param keysByClaim the credentials already chosen, or null
     * @param message     a note for the verifier, or null
     */
    public CredentialsPresentation(PresentationRequest presentationRequest, Map<Claim, List<String>> keysByClaim, String message) {
        this.presentationRequest = presentationRequest;
        if (keysByClaim != null) {
            this.keysByClaim.putAll(keysByClaim);
        }
        this.message = message;
    }

    public void addClaimForKeys(List<String> keys, Claim claim) {
        keysByClaim.computeIfAbsent(claim, c -> new ArrayList<>()).addAll(keys);
    }

    public PresentationRequest getPresentationRequest() {
        return presentationRequest;
    }

    public Map<Claim, List<String>> getKeysByClaim() {
        return keysByClaim;
    }

    public String getMessage() {
        return message;
    }
}
