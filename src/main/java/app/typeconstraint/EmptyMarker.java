package app.typeconstraint;

import a8.f0_2;
import a8.h;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Passes an empty array where the others pass classes. TypeConstraint, NumericTypeConstraint and
 * CharConstraint all name it.
 */
@f0_2({})
@h
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface EmptyMarker {
}
