// Part of the replacement for the wallet SDK (com.teltatec.sdk.pingonewallet), which cannot be had:
// written from the app's callers, with the members they use; the work is done by the tree's DID SDK
// (com.teltatec.did).
package com.teltatec.sdk.pingonewallet.utils;

import com.teltatec.did.sdk.client.CredentialIssuerMetadataClient;
import com.teltatec.did.sdk.oidc.CredentialIssuerMetadata;
import com.teltatec.did.sdk.oidc.Display;
import com.teltatec.did.sdk.types.Claim;

import java.util.Locale;

/**
 * Helpers on stored credentials.
 */
public final class CredentialUtils {
    private CredentialUtils() {
    }

    /**
     * The issuer's metadata that the credential links to, shown in the current locale (else the
     * first display given); null when the credential links to none or it cannot be read.
     */
    public static IssuerMetadata getIssuerMetadata(Claim claim) {
        if (claim == null) {
            return null;
        }
        CredentialIssuerMetadata metadata = CredentialIssuerMetadataClient.builder().build()
                .getCredentialIssuerMetadata(claim).orElse(null);
        if (metadata == null || metadata.getDisplay() == null || metadata.getDisplay().isEmpty()) {
            return null;
        }
        Display display = metadata.getDisplay().stream()
                .filter(d -> d.getLocale() != null)
                .filter(d -> d.getLocale().equals(Locale.getDefault().toLanguageTag()))
                .findFirst()
                .orElse(metadata.getDisplay().get(0));
        return new IssuerMetadata(display.getName(), display.getLogo() == null ? null : display.getLogo().getUri());
    }
}
