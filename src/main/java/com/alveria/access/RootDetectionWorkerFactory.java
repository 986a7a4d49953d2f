/*
 * Assisted factory contract that Hilt uses to build RootDetectionWorker instances from a context
 * and worker parameters.
 */
package com.alveria.access;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

import com.newrelic.agent.android.instrumentation.Instrumented;

@AssistedFactory
@Instrumented
public interface RootDetectionWorkerFactory extends WorkerAssistedFactory<RootDetectionWorker> {
}
