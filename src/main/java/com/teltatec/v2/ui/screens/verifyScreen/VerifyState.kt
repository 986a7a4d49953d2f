/*
 * Lists the outcomes of a verification SDK run, two of them carrying error details; the activity
 * wraps each one into a view model event.
 */
package com.teltatec.v2.ui.screens.verifyScreen

import com.newrelic.agent.android.instrumentation.Instrumented
import verify.VerifyError

@Instrumented
sealed class VerifyState {
    /**
     * Fixed toString overrides give these objects short log names.
     */
    data object Started : VerifyState() {
        override fun toString() = "STARTED"
    }
    data class SubmissionError(val error: VerifyError) : VerifyState()
    data class InitError(val errorMessage: String?) : VerifyState()
    data object Completed : VerifyState() {
        override fun toString() = "Completed"
    }
    data object Process : VerifyState() {
        override fun toString() = "Process"
    }
}
