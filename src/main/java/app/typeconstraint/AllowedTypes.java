/*
 * Declares a type qualifier that sits below both the char and the numeric qualifiers. A type it
 * marks can therefore be used wherever either of those qualifiers is expected.
 */
package app.typeconstraint;

import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.LiteralKind;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * int, long and char literals get this qualifier automatically, so a literal can flow into
 * char-qualified and numeric-qualified types alike.
 */
@QualifierForLiterals({LiteralKind.INT, LiteralKind.LONG, LiteralKind.CHAR})
@SubtypeOf({CharConstraint.class, NumericTypeConstraint.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface AllowedTypes {
}
