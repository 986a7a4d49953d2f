/*
 * Static wrappers over android.os.Trace. Each beginSection must be paired with an endSection on
 * the same thread, as Trace requires.
 */
package app.tracing;

import android.os.Trace;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class TraceSections {
    private TraceSections() {
    }

    public static void endSection() {
        Trace.endSection();
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }
}
