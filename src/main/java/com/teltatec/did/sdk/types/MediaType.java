package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Constants pertaining to HTTP media types
 */
@Instrumented
public final class MediaType {
    /**
     * Private Constructor
     */
    private MediaType() { }

    /**
     * application/json media type
     */
    public static final String APPLICATION_JSON = "application/json; charset=UTF-8";

    /**
     * application/jwt media type
     */
    public static final String APPLICATION_JWT = "application/jwt; charset=UTF-8";

    /**
     * application/jwk-set+json media type
     */
    public static final String APPLICATION_JWKS = "application/jwk-set+json; charset=UTF-8";

    /**
     * application/jwk-set+json, application/json media type
     */
    public static final String APPLICATION_JWKS_OR_JSON =
            APPLICATION_JWKS + ", " + APPLICATION_JSON;


    /**
     * text/plain media type
     */
    public static final String TEXT_PLAIN = "text/plain; charset=UTF-8";

    /**
     * application/x-www-form-urlencoded media type
     */
    public static final String APPLICATION_FORM_URLENCODED = "application/x-www-form-urlencoded";
}
