// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types.WalletEvents;

/**
 * An error met while handling a request or a message.
 */
public class WalletError extends WalletEvent {
    private final Throwable error;

    public WalletError(Throwable error) {
        super(WalletEventType.ERROR);
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
