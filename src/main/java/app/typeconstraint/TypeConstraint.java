/*
 * A polymorphic qualifier for the hierarchy topped by EmptyMarker. In a method signature, it
 * stands for whichever qualifier the actual arguments carry, so the result can match them.
 */
package app.typeconstraint;

import org.checkerframework.framework.qual.PolymorphicQualifier;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@PolymorphicQualifier(EmptyMarker.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface TypeConstraint {
}
