/*
 * A qualifier one step below AllowedTypes and the direct supertype of BoundedType, which adds one
 * more level to the chain.
 */
package app.typeconstraint;

import org.checkerframework.framework.qual.SubtypeOf;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(AllowedTypes.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface ForwardRef {
}
