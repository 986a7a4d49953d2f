package com.teltatec.did.sdk.exception;

/**
 * A JWS whose signature does not verify against the DID key that its header names.
 */
public class IonJwsSignatureMismatchException extends DidException {
    public IonJwsSignatureMismatchException() {
        super("JWS signature does not match the DID signing key");
    }
}
