/*
 * Handle with one method, unregister, called to end a registration.
 */
package app.callbacks;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface Registration {
    void unregister();
}
