/*
 * Marker annotation with no elements, restricted to methods and retained at run time so reflection
 * can find it.
 */
package sdk.annotations;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Instrumented
public @interface Probe {
}
