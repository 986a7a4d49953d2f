// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types;

import com.teltatec.sdk.pingonewallet.types.regions.PingOneRegion;

import java.util.UUID;

/**
 * A request to pair this wallet with a party (an application instance of the region's server),
 * read from a request link.
 */
public class PairingRequest {
    private final UUID requestId;
    private final UUID applicationInstanceId;
    private final PingOneRegion region;

    public PairingRequest(UUID requestId, UUID applicationInstanceId, PingOneRegion region) {
        this.requestId = requestId;
        this.applicationInstanceId = applicationInstanceId;
        this.region = region;
    }

    public UUID getRequestId() {
        return requestId;
    }

    public UUID getApplicationInstanceId() {
        return applicationInstanceId;
    }

    public PingOneRegion getRegion() {
        return region;
    }
}
