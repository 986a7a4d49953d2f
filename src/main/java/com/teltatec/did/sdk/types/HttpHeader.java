package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Constants pertaining to HTTP request headers
 */
@Instrumented
public final class HttpHeader {
    /**
     * Private Constructor
     */
    private HttpHeader() { }

    /**
     * Accept request header
     */
    public static final String ACCEPT = "Accept: ";

    /**
     * Content-Type request header
     */
    public static final String CONTENT_TYPE = "Content-Type: ";

    /**
     * User-Agent request header
     */
    public static final String USER_AGENT = "User-Agent: distributedid-client/1.0.18";
}
