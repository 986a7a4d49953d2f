// Stand-in for Play Integrity's failure type.
package com.google.android.play.core.integrity;

public final class IntegrityServiceException extends Exception {
    public IntegrityServiceException(String message) {
        super(message);
    }
}
