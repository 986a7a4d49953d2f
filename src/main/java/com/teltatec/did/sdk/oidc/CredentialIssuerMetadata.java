/*
 * Moshi-mapped issuer metadata. It holds the issuer identifier, read from "credential_issuer", and
 * a list of display entries that can be looked up by locale.
 */
package com.teltatec.did.sdk.oidc;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.moshi.Json;

import java.util.List;
import java.util.Optional;

@Instrumented
public class CredentialIssuerMetadata {
    @Json(name = "credential_issuer")
    private String credentialIssuer;

    private List<Display> display;

    public String getCredentialIssuer() {
        return credentialIssuer;
    }

    public List<Display> getDisplay() {
        return display;
    }

    /**
     * Returns the first entry whose locale equals the argument exactly. Entries without a locale
     * never match, and the display list must have been set.
     */
    public Optional<Display> getIssuerDisplayForLocale(String locale) {
        return display.stream()
                .filter(d -> d.getLocale() != null && d.getLocale().equals(locale))
                .findFirst();
    }

    public void setCredentialIssuer(String credentialIssuer) {
        this.credentialIssuer = credentialIssuer;
    }

    public void setDisplay(List<Display> display) {
        this.display = display;
    }
}
