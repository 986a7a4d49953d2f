package com.teltatec.did.sdk.types;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * This is a common class for top level error codes throughout the system
 */
@Instrumented
public enum TopLevelErrorCode {
    /**
     * Data received is invalid
     */
    INVALID_DATA,
    /**
     * Request made to Registry Server was not successful
     */
    REQUEST_FAILED,
    /**
     * The request made to the Registry Server is invalid
     */
    INVALID_REQUEST,
    /**
     * The resource being accessed was not found
     */
    NOT_FOUND,
    /**
     * The attempt to access the resource failed
     */
    ACCESS_FAILED,
    /**
     * The request was limited by the Registry Server, try again later
     */
    REQUEST_LIMITED,
    /**
     * An unexpected error occurred during the operation
     */
    UNEXPECTED_ERROR,
}
