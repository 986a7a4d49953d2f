// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types.WalletEvents;

import com.teltatec.sdk.pingonewallet.types.PairingRequest;
import com.teltatec.sdk.pingonewallet.types.WalletMessage.pairing.WalletPairingEventType;

/**
 * A pairing step: a request to pair, or the outcome of pairing (success, or its error).
 */
public class WalletPairingEvent extends WalletEvent {
    private final WalletPairingEventType pairingEventType;
    private final PairingRequest pairingRequest;
    private final boolean success;
    private final Throwable error;

    public WalletPairingEvent(WalletPairingEventType pairingEventType, PairingRequest pairingRequest, boolean success, Throwable error) {
        super(WalletEventType.PAIRING);
        this.pairingEventType = pairingEventType;
        this.pairingRequest = pairingRequest;
        this.success = success;
        this.error = error;
    }

    public WalletPairingEventType getPairingEventType() {
        return pairingEventType;
    }

    public PairingRequest getPairingRequest() {
        return pairingRequest;
    }

    public boolean isSuccess() {
        return success;
    }

    public Throwable getError() {
        return error;
    }
}
