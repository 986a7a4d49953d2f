/*
 * Nodes link through next, set either by the four-argument constructor or by assigning the field
 * later, and a lookup walks from the node it is called on.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

// Linked list of [startTime, endTime) intervals, each with a label.
@Instrumented
public final class TimeWindow {
    public final String label;
    public final long startTime;
    public final long endTime;
    public TimeWindow next;

    public TimeWindow(String label, long startTime, long endTime) {
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final TimeWindow findAt(long time) {
        // Start is inclusive and end exclusive: with windows [0,30) then [30,60), time 30 returns
        // the second node and 60 returns null; if windows overlap, the first match wins.
        if (time >= startTime && time < endTime) {
            return this;
        }
        return next != null ? next.findAt(time) : null;
    }

    public TimeWindow(String label, long startTime, long endTime, TimeWindow next) {
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
        this.next = next;
    }
}
