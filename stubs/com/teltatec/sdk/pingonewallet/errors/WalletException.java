// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.errors;

/**
 * A failure of the wallet: a request it cannot read, a message that fails its checks, a call to
 * the server that fails.
 */
public class WalletException extends Exception {
    public WalletException(String message) {
        super(message);
    }

    public WalletException(String message, Throwable cause) {
        super(message, cause);
    }

    public WalletException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
