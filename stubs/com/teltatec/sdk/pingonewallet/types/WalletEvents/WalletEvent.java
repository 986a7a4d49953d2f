// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types.WalletEvents;

/**
 * An event the wallet reports to its callback handler; its type tells which subclass it is.
 */
public abstract class WalletEvent {
    private final WalletEventType type;

    protected WalletEvent(WalletEventType type) {
        this.type = type;
    }

    public WalletEventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + '}';
    }
}
