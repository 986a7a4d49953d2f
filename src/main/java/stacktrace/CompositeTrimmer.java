package stacktrace;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Composite trimmer which tries each of the specified trimmers in order until one of them reduces
 * the stack size to the maximum specified. If however all trimmers are unsuccessful, a final attempt using
 * the head-tail trimming approach is made.
 */
@Instrumented
public class CompositeTrimmer implements StackTraceTrimmer {
    private final int maxSize;
    private final StackTraceTrimmer[] trimmers;
    private final HeadTailTrimmer headTailTrimmer;

    public CompositeTrimmer(int maxSize, StackTraceTrimmer... trimmers) {
        this.maxSize = maxSize;
        this.trimmers = trimmers;
        this.headTailTrimmer = new HeadTailTrimmer(maxSize);
    }

    /**
     * With an empty trimmers array, an oversized trace goes straight to head-tail trimming. The
     * head-tail step receives the last trimmer's output, not the original.
     */
    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        // If the original stack trace fits within the configured system quota, returns the original trace & stop here.
        if (stackTrace.length <= maxSize)
            return stackTrace;

        // Pivot holding the most recent trimmed result.
        StackTraceElement[] trimmed = stackTrace;

        // Iterate through the configured trimmers, breaking when the current trimmer pivot
        // has a length within the configured system quota.
        for (StackTraceTrimmer trimmer : trimmers) {
            // Checked before each trimmer, so a later trimmer runs only while the previous result
            // still exceeds maxSize. Each trimmer works on the untrimmed trace, so results do not
            // compound.
            if (trimmed.length <= maxSize)
                break;

            // Each trimmer is applied to the original stack trace
            trimmed = trimmer.trim(stackTrace);
        }

        // Finally, if all of the trimmers were unsuccessful, apply the head-tail approach
        if (trimmed.length > maxSize)
            return headTailTrimmer.trim(trimmed);

        // A trimmer brought the stack within the quota, return the trimmed stack.
        return trimmed;
    }
}
