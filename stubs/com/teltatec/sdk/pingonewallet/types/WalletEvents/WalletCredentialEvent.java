// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types.WalletEvents;

import com.teltatec.sdk.pingonewallet.types.WalletMessage.credential.CredentialAction;
import com.teltatec.sdk.pingonewallet.types.WalletMessage.credential.CredentialEventType;

/**
 * A change to a stored credential that the wallet asks the app to carry out.
 */
public class WalletCredentialEvent extends WalletEvent {
    private final CredentialEventType credentialEvent;
    private final CredentialAction action;
    private final String referenceCredentialId;

    public WalletCredentialEvent(CredentialEventType credentialEvent, CredentialAction action, String referenceCredentialId) {
        super(WalletEventType.CREDENTIAL_UPDATE);
        this.credentialEvent = credentialEvent;
        this.action = action;
        this.referenceCredentialId = referenceCredentialId;
    }

    public CredentialEventType getCredentialEvent() {
        return credentialEvent;
    }

    public CredentialAction getAction() {
        return action;
    }

    public String getReferenceCredentialId() {
        return referenceCredentialId;
    }
}
