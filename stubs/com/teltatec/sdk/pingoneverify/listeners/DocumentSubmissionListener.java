// Stand-in for the verify SDK (com.teltatec.sdk.pingoneverify), which cannot be had: written from the
// app's callers. Hears how a verification's submission goes.
package com.teltatec.sdk.pingoneverify.listeners;

import com.teltatec.sdk.pingoneverify.errors.DocumentSubmissionError;
import com.teltatec.sdk.pingoneverify.models.DocumentSubmissionResponse;
import com.teltatec.sdk.pingoneverify.models.DocumentSubmissionStatus;

public interface DocumentSubmissionListener {
    void onDocumentSubmitted(DocumentSubmissionResponse response);

    void onSubmissionComplete(DocumentSubmissionStatus status);

    void onSubmissionError(DocumentSubmissionError error);
}
