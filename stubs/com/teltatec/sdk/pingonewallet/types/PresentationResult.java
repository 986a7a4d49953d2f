// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types;

import com.teltatec.did.sdk.w3c.verifiableCredential.PresentationStatus;

/**
 * What became of a presentation: its status, and the error when it failed.
 */
public class PresentationResult {
    private final PresentationStatus presentationStatus;
    private final Throwable error;

    public PresentationResult(PresentationStatus presentationStatus, Throwable error) {
        this.presentationStatus = presentationStatus;
        this.error = error;
    }

    public PresentationStatus getPresentationStatus() {
        return presentationStatus;
    }

    public Throwable getError() {
        return error;
    }
}
