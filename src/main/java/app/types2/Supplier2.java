/*
 * Generic single-method interface whose get2 returns a value of type T.
 */
package app.types2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface Supplier2<T> {

    T get2();
}
