package com.alveria.gcm;

import androidx.hilt.work.WorkerAssistedFactory;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Adds nothing to WorkerAssistedFactory. It only fixes the worker type to
 * PingIdRegistrationWorker.
 */
@Instrumented
@c4.b
public interface PingIdRegistrationWorkerFactory extends WorkerAssistedFactory<PingIdRegistrationWorker> {
}
