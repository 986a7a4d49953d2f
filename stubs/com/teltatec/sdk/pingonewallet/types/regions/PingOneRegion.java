// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.types.regions;

import com.teltatec.did.sdk.server.PingApi;

/**
 * The regions of the wallet's server, each at its base URL from the DID SDK's PingApi. A run that
 * uses a server of its own (a test, the start command) sets its URL with setBaseUrlOverride.
 */
public enum PingOneRegion {
    NA(PingApi.PRODUCTION_NA_BASE_URL),
    EU(PingApi.PRODUCTION_EU_BASE_URL),
    APAC_2(PingApi.PRODUCTION_AP_BASE_URL);

    private static volatile String baseUrlOverride;

    private final String regionBaseUrl;

    PingOneRegion(String regionBaseUrl) {
        this.regionBaseUrl = regionBaseUrl;
    }

    public String getBaseUrl() {
        String override = baseUrlOverride;
        return override != null ? override : regionBaseUrl;
    }

    /** Points every region at one server (null returns each to its own). */
    public static void setBaseUrlOverride(String baseUrl) {
        baseUrlOverride = baseUrl;
    }
}
