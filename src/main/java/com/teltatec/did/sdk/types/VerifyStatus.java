package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Different status types that a provider verification can have
 */
@Instrumented
public enum VerifyStatus {
    /**
     * Service based checks are required for this to be verified
     */
    REQUESTED,
    /**
     * Service based checks have been started but are not complete
     */
    IN_PROGRESS,
    /**
     * Only part of a provider's verification has passed
     */
    PARTIAL,
    /**
     * Service based checks have passed
     */
    SUCCESS,
    /**
     * An administrator has determined that the provider is verified without internal checks
     */
    APPROVED_MANUALLY,
    /**
     * Provider does not have any data that requires a verification check but some data was listed in metadata
     */
    APPROVED_NO_REQUEST,
    /**
     * Provider does not have any data that requires a verification check
     */
    NOT_REQUIRED,
    /**
     * Service based checks that were run to verify provider failed
     */
    FAIL
};
