package app.typeconstraint;

import a8.e;
import a8.f0_2;
import a8.h0_2;
import a8.k0_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * In each annotation, typeKinds and types list the same types in primitive and boxed form. Keep
 * the two lists in step. Only the second annotation is limited to FLOAT and DOUBLE.
 */
@e(
    typeKinds = {
        h0_2.BYTE,
        h0_2.INT,
        h0_2.LONG,
        h0_2.SHORT,
        h0_2.FLOAT,
        h0_2.DOUBLE
    },
    types = {Byte.class, Integer.class, Long.class, Short.class, Float.class, Double.class}
)
@f0_2(EmptyMarker.class)
@k0_2(
    typeKinds = {h0_2.FLOAT, h0_2.DOUBLE},
    types = {Float.class, Double.class}
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface NumericTypeConstraint {
}
