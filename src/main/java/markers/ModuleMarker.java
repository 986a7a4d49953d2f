/*
 * Documented marker annotation for types. It is kept in class files for build-time processing, but
 * reflection cannot read it at runtime.
 */
package markers;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value = RetentionPolicy.CLASS)
@Target(value = {ElementType.TYPE})
@Instrumented
public @interface ModuleMarker {}
