/*
 * Maps a boolean to a WorkManager ExistingWorkPolicy.
 */
package com.alveria.gcm;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.work.ExistingWorkPolicy;

import com.newrelic.agent.android.instrumentation.Instrumented;

@StabilityInferred(parameters = 1)
@Instrumented
public final class WorkPolicyResolver {
    public static final int $stable = 0;

    @NotNull
    public final ExistingWorkPolicy toWorkPolicy(boolean replace) {
        // REPLACE cancels pending unique work with the same name and enqueues the new request;
        // KEEP leaves the existing pending work and drops the new request.
        return replace ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP;
    }
}
