/*
 * Kotlin opt-in marker for annotation classes only: an annotation class it marks then needs
 * explicit opt-in before use. Kept in class files but not at runtime, from Kotlin API 1.8.
 */
package app.mivenia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

@kotlin.annotation.Target(
   allowedTargets = {AnnotationTarget.ANNOTATION_CLASS}
)
@MustBeDocumented
@kotlin.annotation.Retention(
   value = AnnotationRetention.BINARY
)
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(
   value = {ElementType.ANNOTATION_TYPE}
)
@RequiresOptIn
@SinceKotlin(
   version = "1.8"
)
public @interface BinaryAnnotationMarker {
}
