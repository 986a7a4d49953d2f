// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.utils;

/**
 * How a credential's issuer presents itself: its name and logo URL.
 */
public class IssuerMetadata {
    private final String name;
    private final String logo;

    public IssuerMetadata(String name, String logo) {
        this.name = name;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
