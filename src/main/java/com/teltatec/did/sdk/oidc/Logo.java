/*
 * Moshi-mapped logo entry holding an image URI and alternative text read from "alt_text", with
 * plain getters and setters only.
 */
package com.teltatec.did.sdk.oidc;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.moshi.Json;

@Instrumented
public class Logo {
    @Json(name = "alt_text")
    private String altText;

    private String uri;

    public String getAltText() {
        return altText;
    }

    public String getUri() {
        return uri;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
