/*
 * Top of a Checker Framework qualifier hierarchy: the empty @SubtypeOf gives it no supertype, it
 * is the default for any type left unannotated, and it may be written explicitly only on lower or
 * upper bounds. It is hidden in printed types, and TypeUseIndex and NamedTypeAnnotation are
 * declared as its direct subtypes.
 */
package app.annotations2;

import org.checkerframework.framework.qual.InvisibleQualifier;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

@Instrumented
@SubtypeOf({})
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@DefaultQualifierInHierarchy
@InvisibleQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeParameterMarker {
}
