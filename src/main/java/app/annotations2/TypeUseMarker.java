/*
 * Polymorphic qualifier for the TypeParameterMarker hierarchy: the Checker Framework resolves it
 * at each call site to the qualifier the arguments carry, so one signature serves varied
 * qualifiers.
 */
package app.annotations2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.PolymorphicQualifier;

@Instrumented
@PolymorphicQualifier(TypeParameterMarker.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseMarker {
}
