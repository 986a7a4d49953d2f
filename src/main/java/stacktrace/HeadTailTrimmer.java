package stacktrace;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Stack trace "Head-Tail" trimmer implementation.
 * <p>
 * Each invocation compresses the current stack trace by retaining only the
 * top and bottom of the stack.
 */
@Instrumented
public class HeadTailTrimmer implements StackTraceTrimmer {
    private final int maxSize;

    public HeadTailTrimmer(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stack) {
        // Avoid further processing if the original stack trace fits within the configured system quota.
        if (stack.length <= maxSize)
            return stack;

        // Keep only the top and the bottom of the stack
        int headQuota = maxSize / 2;
        // The odd slot goes to tailQuota; e.g. maxSize 7 gives headQuota 3 and tailQuota 4.
        int tailQuota = maxSize - headQuota;
        // When trimming happens, the result is always exactly maxSize long.
        StackTraceElement[] trimmed = new StackTraceElement[maxSize];

        // Construct a data representation of the truncated call stack
        System.arraycopy(stack, 0, trimmed, 0, tailQuota);
        // The first tailQuota frames come first, then the last headQuota frames; e.g. 100 frames
        // with maxSize 7 keep frames 0–3, then 97–99.
        System.arraycopy(stack, stack.length - headQuota, trimmed, tailQuota, headQuota);

        return trimmed;
    }
}
