/*
 * Turns the SDK's submission completion and error callbacks into VerifyListener calls, and ignores
 * per-document submission responses.
 */
package com.teltatec.pingid.sdk.verify.impl

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.sdk.pingoneverify.errors.DocumentSubmissionError
import com.teltatec.sdk.pingoneverify.listeners.DocumentSubmissionListener
import com.teltatec.sdk.pingoneverify.models.DocumentSubmissionResponse
import com.teltatec.sdk.pingoneverify.models.DocumentSubmissionStatus
import verify.VerifyError
import verify.VerifyListener

/**
 * Forwards PingOneVerify SDK submission callbacks to a [VerifyListener].
 */
@Instrumented
class SubmissionListener(private val listener: VerifyListener) : DocumentSubmissionListener {

    override fun onDocumentSubmitted(response: DocumentSubmissionResponse?) {
        // no-op
    }

    /**
     * The status is not inspected, so any completion, even with a null status, is reported as
     * onCompleted.
     */
    override fun onSubmissionComplete(status: DocumentSubmissionStatus?) {
        listener.onCompleted()
    }

    override fun onSubmissionError(e: DocumentSubmissionError?) {
        // The message shown prefers the localized text and falls back to the raw message.
        // Cancellation is flagged only when the raw message exactly equals "Submission cancelled".
        // A null error yields null code and message.
        listener.onSubmissionError(
            VerifyError(
                e?.errorCode,
                e?.localizedMessage ?: e?.message,
                e?.message == "Submission cancelled")
        )
    }
}
