/*
 * Annotation with no members for types, fields, methods and constructors; it carries keep and
 * instrumentation markers itself.
 */
package app.annotations;

import com.google.android.gms.common.annotation.KeepForSdk;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({
		ElementType.TYPE,
		ElementType.FIELD,
		ElementType.METHOD,
		ElementType.CONSTRUCTOR
})
@Instrumented
@KeepForSdk
public @interface ComposedMarker
{
}
