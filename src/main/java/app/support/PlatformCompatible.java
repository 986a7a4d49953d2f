/*
 * Annotation for types and methods with two boolean flags, both false by default. It is kept in
 * class files but not at runtime, and it is applied to itself.
 */
package app.support;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(value=RetentionPolicy.CLASS)
@PlatformCompatible
@Instrumented
public @interface PlatformCompatible {
    public boolean serializable() default false;

    public boolean emulated() default false;
}
