/*
 * Checker Framework qualifier declared as a direct subtype of TypeParameterMarker, usable on type
 * uses and type parameters; unlike the hidden qualifiers beside it, it appears in printed types.
 */
package app.annotations2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Instrumented
@SubtypeOf({TypeParameterMarker.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseIndex {
    int value() default 0;
}
