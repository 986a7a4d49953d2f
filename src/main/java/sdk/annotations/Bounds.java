/*
 * Declares a Checker Framework type qualifier that may be placed only on explicit lower and upper
 * type bounds and is also marked as a javax.inject qualifier.
 */
package sdk.annotations;

import javax.inject.Qualifier;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Listing both Tag and Label as supertypes places Bounds below each of them in the hierarchy
 * rooted at LabelTop.
 */
@SubtypeOf({Tag.class, Label.class})
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface Bounds {
}
