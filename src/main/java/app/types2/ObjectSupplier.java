/*
 * Supplier2 of Object that also exposes another Supplier2 of unknown type.
 */
package app.types2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ObjectSupplier extends Supplier2<Object> {
    Supplier2<?> getSupplier();
}
