/*
 * Schedules a one-shot call to SecurityEventBus.finishCoolDownAndShowLock after a delay given in
 * milliseconds, on a background thread.
 */
package com.teltatec.v2.pincode;

import androidx.compose.runtime.internal.StabilityInferred;

import com.alveria.app.SecurityEventBus;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@StabilityInferred(parameters = 1)
@Instrumented
public final class DelayedActionScheduler {

    public static final int STABILITY_VERSION = 0;

    private static final void runAction() {
        SecurityEventBus.finishCoolDownAndShowLock();
    }

    // Runs the action once after the given delay on a background thread
    public final void scheduleDelayed(long delayTimeMillis) {
        // Every call makes its own executor, so two calls give two independent runs, and nothing
        // here can cancel one.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

        scheduler.schedule(() -> {
            runAction();
        }, delayTimeMillis, TimeUnit.MILLISECONDS);
        // shutdown refuses new tasks, but under the executor's default policy the already-delayed
        // task still fires; the thread then ends.
        scheduler.shutdown();
    }
}
