/*
 * Static factory whose method builds a new ClockSource around ClockDefaults.defaultSource on every
 * call and keeps no instance.
 */
package net.talriria.face.iad.capture.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class ClockFactory {
    public static final ClockSource createClock() {
        return new ClockSource(ClockDefaults.defaultSource);
    }
}
