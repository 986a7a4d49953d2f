/*
 * Opt-in marker for annotation classes; with level set to ERROR, using an annotation it marks
 * without opting in fails to compile. Kept in class files, not at runtime; available from Kotlin
 * API 1.3.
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
@RequiresOptIn(
   level = RequiresOptIn.Level.ERROR
)
@SinceKotlin(
   version = "1.3"
)
public @interface LegacyAnnotationMarker {
}
