package app.types2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class Casts {

    private Casts() {
    }

    /**
     * Unchecked cast to the type the caller expects.
     */

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object o) {
        // A wrong type throws ClassCastException only where the caller uses the result.
        return (T) o;
    }
}
