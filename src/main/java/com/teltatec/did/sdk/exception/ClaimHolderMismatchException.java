package com.teltatec.did.sdk.exception;

import java.util.Objects;
import java.util.UUID;

/**
 * A claim whose holder is not the party expected: the receiver of a claim, or the sender of a
 * share.
 */
public class ClaimHolderMismatchException extends ClaimVerificationException {
    private static final String MESSAGE = generateMessage(ClaimHolderMismatchException.class.getSimpleName());

    private final UUID expected;
    private final UUID actual;

    public ClaimHolderMismatchException(UUID expected, UUID actual) {
        super(String.format(MESSAGE, expected, actual));
        this.expected = expected;
        this.actual = actual;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClaimHolderMismatchException that = (ClaimHolderMismatchException) o;
        return Objects.equals(expected, that.expected) && Objects.equals(actual, that.actual);
    }

    @Override
    public int hashCode() {
        return Objects.hash(expected, actual);
    }
}
