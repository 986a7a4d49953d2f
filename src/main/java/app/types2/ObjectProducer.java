/*
 * Supplier2 of Object that also declares a produce method returning Object.
 */
package app.types2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ObjectProducer extends Supplier2<Object> {
    Object produce();
}
