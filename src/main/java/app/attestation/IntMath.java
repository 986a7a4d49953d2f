/*
 * Returns one less than a nonzero int; for zero, throw null raises a NullPointerException.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class IntMath {
    public static int decrement(int i) {
        if (i != 0) {
            return i - 1;
        }
        throw null;
    }
}
