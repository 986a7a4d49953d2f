// Stand-in for the verify SDK (com.teltatec.sdk.pingoneverify), which cannot be had: written from the
// app's callers. Where a verification's submission ended.
package com.teltatec.sdk.pingoneverify.models;

public enum DocumentSubmissionStatus {
    COMPLETED,
    PENDING
}
