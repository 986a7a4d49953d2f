/*
 * A qualifier for the numeric primitives and their boxed types, placed directly below EmptyMarker
 * and beside the char qualifier.
 */
package app.typeconstraint;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeKind;
import org.checkerframework.framework.qual.UpperBoundFor;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defaults cover byte, short, int, long, float and double together with their boxes. The upper
 * bound is set only for float and double, so this qualifier caps only those two kinds. int and
 * long literals still start lower, at AllowedTypes.
 */
@DefaultFor(
    typeKinds = {
        TypeKind.BYTE,
        TypeKind.INT,
        TypeKind.LONG,
        TypeKind.SHORT,
        TypeKind.FLOAT,
        TypeKind.DOUBLE
    },
    types = {Byte.class, Integer.class, Long.class, Short.class, Float.class, Double.class}
)
@SubtypeOf(EmptyMarker.class)
@UpperBoundFor(
    typeKinds = {TypeKind.FLOAT, TypeKind.DOUBLE},
    types = {Float.class, Double.class}
)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface NumericTypeConstraint {
}
