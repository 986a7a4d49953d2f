// Stand-in for the verify SDK (com.teltatec.sdk.pingoneverify), which cannot be had: written from the
// app's callers. Why a verification's submission failed: a code and a message.
package com.teltatec.sdk.pingoneverify.errors;

public class DocumentSubmissionError extends Exception {
    private final String errorCode;

    public DocumentSubmissionError(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
