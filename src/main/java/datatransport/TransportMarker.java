/*
 * Qualifier annotation that tells apart injected values of the same type on parameters, methods
 * and fields.
 */
package datatransport;

import com.newrelic.agent.android.instrumentation.Instrumented;

import javax.inject.Qualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Qualifier
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
@Instrumented
public @interface TransportMarker {

}
