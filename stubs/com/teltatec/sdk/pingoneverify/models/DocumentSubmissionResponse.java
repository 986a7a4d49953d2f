// Stand-in for the verify SDK (com.teltatec.sdk.pingoneverify), which cannot be had: written from the
// app's callers. One submitted document of a verification: its transaction and status.
package com.teltatec.sdk.pingoneverify.models;

public class DocumentSubmissionResponse {
    private final String transactionId;
    private final DocumentSubmissionStatus status;

    public DocumentSubmissionResponse(String transactionId, DocumentSubmissionStatus status) {
        this.transactionId = transactionId;
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public DocumentSubmissionStatus getStatus() {
        return status;
    }
}
