/*
 * Kotlin class-level annotation with source retention: the compiler drops it, so it reaches
 * neither class files nor runtime reflection. Declared available from Kotlin API 2.2, and it asks
 * for no opt-in.
 */
package app.mivenia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

@kotlin.annotation.Retention(
   value = AnnotationRetention.SOURCE
)
@MustBeDocumented
@kotlin.annotation.Target(
   allowedTargets = {AnnotationTarget.CLASS}
)
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@SinceKotlin(
   version = "2.2"
)
public @interface SourceMarker {
}
