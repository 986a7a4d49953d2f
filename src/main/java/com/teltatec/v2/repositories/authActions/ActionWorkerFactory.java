package com.teltatec.v2.repositories.authActions;

import androidx.hilt.work.WorkerAssistedFactory;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Hilt WorkManager factory type for ActionWorker, implemented by DelegatingActionWorkerFactory.
 */
@c4.b
@Instrumented
public interface ActionWorkerFactory extends WorkerAssistedFactory<ActionWorker> {
}
