/*
 * Holds a scan's ResultStatus with an optional typed result and an optional Throwable. Subclasses
 * only fix the result type.
 */
package com.microblink.blinkid.activity.result;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class BaseScanResult<T> {
    private final ResultStatus status;
    private final T result;
    private final Throwable exception;

    /**
     * Values are stored as given without checks, so any combination of status, result and
     * exception is accepted.
     */
    public BaseScanResult(ResultStatus status, T result, Throwable exception) {
        this.status = status;
        this.result = result;
        this.exception = exception;
    }

    @Nullable
    public Throwable getException() {
        return exception;
    }

    @Nullable
    public T getResult() {
        return result;
    }

    public ResultStatus getResultStatus() {
        return status;
    }
}
