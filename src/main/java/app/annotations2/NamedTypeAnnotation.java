/*
 * Checker Framework qualifier ranked directly below TypeParameterMarker and omitted from printed
 * types; the empty @Target lets Java use it only as a member of other annotations.
 */
package app.annotations2;

import org.checkerframework.framework.qual.InvisibleQualifier;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Instrumented
@SubtypeOf({TypeParameterMarker.class})
@InvisibleQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface NamedTypeAnnotation {
    String value() default "";
}
