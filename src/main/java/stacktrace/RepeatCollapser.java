/*
 * Shortens a stack trace by finding a run of frames that immediately repeats the run before it and
 * keeping at most maxSize copies of that run. trim returns the input array itself when collapsing
 * removes nothing. collapseRepeats scans left to right, using a map of each frame's last position
 * to spot a possible repeat, and isRepeatedSegment confirms it frame by frame.
 */
package stacktrace;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * Stack trace implementation that collapses repeated frame sequences.
 */
@Instrumented
public class RepeatCollapser implements StackTraceTrimmer {
    private final int maxSize;

    /**
     * By default each repeated segment is kept only once.
     */
    public RepeatCollapser() {
        this(1);
    }

    public RepeatCollapser(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        StackTraceElement[] collapsed = collapseRepeats(stackTrace, maxSize);
        // If nothing was removed, the caller gets the input array, not a copy.
        return (collapsed.length < stackTrace.length ? collapsed : stackTrace);
    }

    /**
     * Compares the len = idx2 - idx1 frames starting at idx1 with those starting at idx2; a second
     * copy that would run past the end of the array counts as no repeat.
     */
    private static boolean isRepeatedSegment(StackTraceElement[] st, int idx1, int idx2) {
        int len = idx2 - idx1;
        if (idx2 + len > st.length)
            return false;

        for (int r = 0; r < len; r++) {
            StackTraceElement e1 = st[idx1 + r];
            StackTraceElement e2 = st[idx2 + r];

            if (!e1.equals(e2))
                return false;
        }

        return true;
    }

    /**
     * Example with maxRepeats 1 on A B A B A B: A and B are copied and remembered at 0 and 1. At
     * index 2, A was last seen at 0 and frames 2 to 3 match 0 to 1, so a segment of length 2 is
     * skipped and A is remembered at 2. At index 4 the same check against 2 skips again, giving A
     * B.
     */
    private static StackTraceElement[] collapseRepeats(StackTraceElement[] st, int maxRepeats) {
        Map<StackTraceElement, Integer> lastSeen = new HashMap<>();
        // Sized to the input, because collapsing can only remove frames; it is cut to rIndex at
        // the end.
        StackTraceElement[] sResult = new StackTraceElement[st.length];
        int rIndex = 0;

        for (int idx = 0, repeats = 1; idx < st.length; ++idx) {
            StackTraceElement e = st[idx];
            // Position of this frame before any skip over a repeated segment
            int seenAt = idx;

            Integer lastTimeSeen = lastSeen.get(e);
            // A frame seen before only starts a candidate repeat; the full segment must match, or
            // the frame is copied as usual and the repeat count resets.
            if (lastTimeSeen != null && isRepeatedSegment(st, lastTimeSeen, idx)) {
                int repeatLen = idx - lastTimeSeen;
                if (repeats < maxRepeats) {
                    System.arraycopy(st, idx, sResult, rIndex, repeatLen);
                    rIndex += repeatLen;
                    ++repeats;
                }

                // Leaves idx on the segment's last frame so that the loop's ++idx lands just after
                // it.
                idx += repeatLen - 1;
            } else {
                sResult[rIndex++] = st[idx];
                repeats = 1;
            }

            // Records the segment's start rather than the skipped position, so the next copy is
            // compared against this one with the same length.
            lastSeen.put(e, seenAt);
        }

        StackTraceElement[] result = new StackTraceElement[rIndex];
        System.arraycopy(sResult, 0, result, 0, rIndex);
        return result;
    }
}
