/*
 * Pairs an input descriptor with the credentials that satisfy it, storing both references exactly
 * as the constructor receives them.
 */
package com.teltatec.did.sdk.client.data;

import com.teltatec.did.sdk.types.VerifiableCredential;
import com.teltatec.did.sdk.w3c.verifiableCredential.InputDescriptor;

import java.util.List;

/**
 * One input descriptor of a presentation request with the credentials that satisfy it.
 */
public class InputDescriptorMatch {
    private final InputDescriptor inputDescriptor;
    /**
     * No null check is made here, but toString calls size() on this list and throws
     * NullPointerException if it is null.
     */
    private final List<VerifiableCredential> matchingCredentials;

    public InputDescriptorMatch(InputDescriptor inputDescriptor, List<VerifiableCredential> matchingCredentials) {
        this.inputDescriptor = inputDescriptor;
        this.matchingCredentials = matchingCredentials;
    }

    public InputDescriptor getInputDescriptor() {
        return inputDescriptor;
    }

    public List<VerifiableCredential> getMatchingCredentials() {
        return matchingCredentials;
    }

    @Override
    public String toString() {
        // Prints only the number of matching credentials, not the credentials themselves.
        return "InputDescriptorMatch{inputDescriptor=" + inputDescriptor + ", matchingCredentials=" + matchingCredentials.size() + '}';
    }
}
