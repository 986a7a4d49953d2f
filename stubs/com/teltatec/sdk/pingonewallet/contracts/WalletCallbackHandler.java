// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.contracts;

import com.teltatec.did.sdk.client.service.model.Challenge;
import com.teltatec.did.sdk.types.Claim;
import com.teltatec.did.sdk.types.ClaimReference;
import com.teltatec.did.sdk.types.Share;
import com.teltatec.sdk.pingonewallet.errors.WalletException;
import com.teltatec.sdk.pingonewallet.types.PresentationRequest;
import com.teltatec.sdk.pingonewallet.types.WalletEvents.WalletEvent;

import java.util.List;

/**
 * What the wallet hands to the app: credentials issued and revoked (with the checks that failed,
 * if any), shares received, requests to present or pair, errors and events. id is the sender's
 * application instance, sessionId the message that came with it.
 */
public interface WalletCallbackHandler {
    boolean handleCredentialIssuance(String id, String sessionId, Challenge challenge, Claim claim, List<WalletException> exceptions);

    void handleCredentialPresentation(String id, String sessionId, Challenge challenge, List<Share> shares, List<WalletException> exceptions);

    void handleCredentialRequest(PresentationRequest presentationRequest);

    boolean handleCredentialRevocation(String id, String sessionId, Challenge challenge, ClaimReference reference, List<WalletException> exceptions);

    void handleError(WalletException error);

    void handleEvent(WalletEvent walletEvent);
}
