// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types;

import com.teltatec.did.sdk.w3c.verifiableCredential.InputDescriptor;
import com.teltatec.did.sdk.w3c.verifiableCredential.OpenIDTokenFactory;
import com.teltatec.did.sdk.w3c.verifiableCredential.PresentationDefinition;
import com.teltatec.did.sdk.w3c.verifiableCredential.VerifiablePresentationRequest;
import com.teltatec.sdk.pingonewallet.types.regions.PingOneRegion;

import java.util.List;

/**
 * A request the wallet received: either to pair, or to present credentials (an OpenID
 * presentation request, answered from the region's application instance).
 */
public class PresentationRequest {
    private final PairingRequest pairingRequest;
    private final VerifiablePresentationRequest verifiablePresentationRequest;
    private final PingOneRegion region;

    private PresentationRequest(PairingRequest pairingRequest, VerifiablePresentationRequest verifiablePresentationRequest, PingOneRegion region) {
        this.pairingRequest = pairingRequest;
        this.verifiablePresentationRequest = verifiablePresentationRequest;
        this.region = region;
    }

    public static PresentationRequest forPairing(PairingRequest pairingRequest) {
        return new PresentationRequest(pairingRequest, null, pairingRequest.getRegion());
    }

    public static PresentationRequest forPresentation(VerifiablePresentationRequest request, PingOneRegion region) {
        return new PresentationRequest(null, request, region);
    }

    public boolean isPairingRequest() {
        return pairingRequest != null;
    }

    public PairingRequest getPairingRequest() {
        return pairingRequest;
    }

    public VerifiablePresentationRequest getVerifiablePresentationRequest() {
        return verifiablePresentationRequest;
    }

    public PingOneRegion getRegion() {
        return region;
    }

    /**
     * Why the verifier asks: the purpose of its first input descriptor that gives one.
     */
    public String getPurpose() {
        List<InputDescriptor> descriptors = new OpenIDTokenFactory().getPresentationDefinition(verifiablePresentationRequest)
                .map(PresentationDefinition::getInputDescriptors)
                .orElse(null);
        if (descriptors != null) {
            for (InputDescriptor descriptor : descriptors) {
                if (descriptor.getPurpose() != null) {
                    return descriptor.getPurpose();
                }
            }
        }
        return null;
    }
}
