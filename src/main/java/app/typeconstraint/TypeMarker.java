/*
 * A plain type-use annotation kept at runtime. It carries no checker meta-annotation, so it
 * belongs to none of the qualifier relations declared in this package.
 */
package app.typeconstraint;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface TypeMarker {
}
