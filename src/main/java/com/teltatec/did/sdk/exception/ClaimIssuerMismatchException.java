/*
 * Claim verification failure that reports the expected and the found issuer UUIDs, and compares by
 * value on those two UUIDs.
 */
package com.teltatec.did.sdk.exception;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Objects;
import java.util.UUID;

@Instrumented
public class ClaimIssuerMismatchException extends ClaimVerificationException {
    /**
     * The bundle text is a format string. The constructor fills its placeholders with expected,
     * then actual, and a null UUID prints as null.
     */
    private static final String MESSAGE = generateMessage(ClaimIssuerMismatchException.class.getSimpleName());

    private final UUID expected;
    private final UUID actual;

    public ClaimIssuerMismatchException(UUID expected, UUID actual) {
        super(String.format(MESSAGE, expected, actual));
        this.expected = expected;
        this.actual = actual;
    }

    /**
     * Equality ignores message and cause, so two instances with the same pair of UUIDs, nulls
     * included, are equal, and hashCode agrees.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClaimIssuerMismatchException that = (ClaimIssuerMismatchException) o;
        return Objects.equals(expected, that.expected) && Objects.equals(actual, that.actual);
    }

    @Override
    public int hashCode() {
        return Objects.hash(expected, actual);
    }
}
