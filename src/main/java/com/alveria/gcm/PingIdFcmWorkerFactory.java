/*
 * Assisted factory type for PingIdFcmWorker, taking the context and WorkerParameters passed in
 * when a worker is created.
 */
package com.alveria.gcm;

import dagger.assisted.AssistedFactory;

import androidx.hilt.work.WorkerAssistedFactory;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@AssistedFactory
public interface PingIdFcmWorkerFactory extends WorkerAssistedFactory<PingIdFcmWorker> {
}
