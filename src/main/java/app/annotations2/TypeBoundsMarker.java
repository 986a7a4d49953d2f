package app.annotations2;

import org.checkerframework.framework.qual.InvisibleQualifier;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Bottom qualifier: a subtype of both {@link TypeUseIndex} and {@link NamedTypeAnnotation}.
 */

@Instrumented
@DefaultFor(TypeUseLocation.LOWER_BOUND)
@SubtypeOf({TypeUseIndex.class, NamedTypeAnnotation.class})
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@InvisibleQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeBoundsMarker {
}
