package app.typeconstraint;

import a8.f0_2;
import a8.g0_2;
import a8.i0_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Refers to ForwardRef the same way the other types here refer to each other, and lists both
 * explicit bounds.
 */
@f0_2(ForwardRef.class)
@g0_2({i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface BoundedType {
}
