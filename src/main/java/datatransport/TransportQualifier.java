/*
 * Qualifier annotation that tells Dagger apart same-typed bindings where it is placed on
 * parameters, methods or fields.
 */
package datatransport;

import com.newrelic.agent.android.instrumentation.Instrumented;

import javax.inject.Qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Qualifier
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
@Instrumented
public @interface TransportQualifier {
}
