package net.talriria.face.iad.capture.internal;

import android.os.SystemClock;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class BootTimeClock {
    // Wall-clock time, in milliseconds, at which the device booted.
    public static final long bootTimeOffset() {
        // Two separate clock reads; the result shifts whenever the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
