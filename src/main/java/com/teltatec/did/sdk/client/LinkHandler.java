package com.teltatec.did.sdk.client;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.did.sdk.types.Request;
import com.teltatec.did.sdk.w3c.verifiableCredential.VerifiablePresentationRequest;

/**
 * Every method is a no-op default, so implementers override only what they need.
 * OpenIDVerifiableCredentialsClient calls handleOpenID4VerifiablePresentationRequest and
 * handleError.
 */
@Instrumented
public interface LinkHandler {
    /**
     * A default error handler for links.
     * Override to customize error handling.
     *
     * @param e exception
     */
    default void handleError(Exception e) {}
    /**
     * A default request handler for requests.
     * Override to customize request handling.
     *
     * @param request received request
     */
    default void handleRequest(Request request) {}

    /**
     * A default request handler for OpenID4VerifiablePresentation requests.
     * Override to customize request handling.
     *
     * @param request received request
     */
    default void handleOpenID4VerifiablePresentationRequest(
            VerifiablePresentationRequest request,
            OpenIDVerifiableCredentialsClient client) {
    }
}
