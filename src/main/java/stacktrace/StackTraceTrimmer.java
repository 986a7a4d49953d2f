package stacktrace;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Interface used by instances that can return a shallow/trimmed/condensed copy of the specified stack trace
 */
@Instrumented
public interface StackTraceTrimmer {
    /**
     * Returns a shallow copy of the supplied stack trace
     */
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
