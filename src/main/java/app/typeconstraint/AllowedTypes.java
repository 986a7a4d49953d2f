package app.typeconstraint;

import a8.b0_2;
import a8.f0_2;
import a8.s;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Refers to CharConstraint and NumericTypeConstraint. The INT, LONG and CHAR entries match kinds
 * those two annotations list.
 */
@b0_2({s.INT, s.LONG, s.CHAR})
@f0_2({CharConstraint.class, NumericTypeConstraint.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface AllowedTypes {
}
